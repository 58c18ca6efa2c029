package unnamed;

/**
 * One step of a bitsliced circuit over a CipherState; the byte arrays are handed through.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
