#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes) and runs aapt once for the app and
# every AAR package: R.java into target/generated-sources/r, resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-x
mkdir -p "$out" target/classes target/generated-sources/r
res=() packages=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && unzip -q -o "../../$dir/classes.jar")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
    # androidx resources repeat support 28's and clash with them in aapt: their packages only.
    if [ -d "$dir/res" ] && [[ "$name" != androidx.* ]]; then
        res+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$extra"
