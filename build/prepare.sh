#!/usr/bin/env bash
# Build step run by Maven in generate-sources (pom.xml): puts the AARs' classes on the class path,
# generates R with Debian's aapt from src/main/res and every AAR's res, and builds the C shims in
# stubs/native into target/native (surefire's java.library.path).
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
gen=target/generated-sources/r
mkdir -p target/classes "$gen" target/native
res_args=()
packages=com.priretro.cx.common
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
if [ -d stubs/native ]; then
    java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
    for lib in stubs/native/*/; do
        name=$(basename "$lib")
        gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "target/native/lib$name.so" "$lib"*.c $(cat "$lib/LIBS" 2>/dev/null || true)
    done
fi
