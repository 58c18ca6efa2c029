#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources: unpacks the support library's AARs
# (copied by maven-dependency-plugin into target/aar/<scope>), puts their classes on the class
# path, and links the app's resources with theirs through Debian's aapt, which writes R for the
# app and for each library package, and the resource apk that Robolectric reads.
set -euo pipefail
target="$1"
framework="$2"
base="$(cd "$(dirname "$0")" && pwd)"
aar="$target/aar"
res_args=()
packages=()
for scope in compile runtime test; do
    [ -d "$aar/$scope" ] || continue
    case "$scope" in test) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
    for file in "$aar/$scope"/*.aar; do
        [ -e "$file" ] || continue
        dir="${file%.aar}"
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$file" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
        done
        [ "$scope" = test ] && continue
        if [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
        fi
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$package" ] && packages+=("$package")
    done
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n 1)
PROPS
