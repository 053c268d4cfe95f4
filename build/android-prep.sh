#!/bin/bash
# Unpacks the Android libraries' AARs (classes into the class output, res for aapt) and runs Debian's aapt,
# which writes R for the app and for each library package, and the resource apk that Robolectric reads.
# Called by the pom at generate-sources: android-prep.sh <target dir> <classes dir> <R dir>
set -e
target=$1; classes=$2; rdir=$3; base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$rdir" "$target/aar"
res=()
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar); dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"; (cd "$dir" && unzip -q -o "$aar" 'classes.jar' 'res/*' 2>/dev/null || true)
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
packages=$(for d in "$target"/aar/*/; do [ -d "$d/res" ] && unzip -p "$target/aar-files/$(basename "$d").aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$base/stubs/libs/res" "${res[@]}" --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
