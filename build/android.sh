#!/usr/bin/env bash
# Unpacks the AARs and the apklib that maven-dependency-plugin copied to <target>/libs, puts their
# classes on the class path (<target>/classes) and makes R for the app and each library with aapt.
set -euo pipefail
target=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$root/src/main/res") packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/libs/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
apklib="$target/apklib"
rm -rf "$apklib" && unzip -qo "$target"/libs/*.apklib -d "$apklib"
# These two use android.util.FloatMath, which today's Android no longer has.
rm -f "$apklib"/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java \
      "$apklib"/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java
res+=(-S "$apklib/res")
packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$apklib/AndroidManifest.xml" | head -1)")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The project keeps its own Manifest.java; aapt's copy would clash with it.
rm -f "$target/generated-sources/r/com/galteria/shangjiawaimai/Manifest.java"
