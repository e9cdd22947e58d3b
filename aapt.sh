#!/usr/bin/env bash
# Unpacks the AARs Maven copied, puts their classes on the class path and makes R and
# target/resources.ap_ with Debian's aapt from src/main/res and the AARs' resources.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
out=target
mkdir -p $out/classes $out/test-classes $out/generated-sources/r
res_args=()
packages=()
unpack() {   # $1 aar, $2 class output folder
    local dir=$out/aar-unpacked/$(basename "$1" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $out/aar/*.aar; do unpack "$aar" $out/classes; done
for aar in $out/test-aar/*.aar; do
    if [ -f "$aar" ]; then unpack "$aar" $out/test-classes; fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J $out/generated-sources/r \
    -F $out/resources.ap_
rm -f $out/generated-sources/r/com/jalvano/onebook/Manifest.java
