#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no aar on a classpath, so this unpacks each copied
# aar's classes.jar into target/classes, compiles the app's and the aars' resources with Debian's
# aapt2, and links them into target/resources.ap_ (read by Robolectric through
# test_config.properties). Every id that R.java names keeps its value there (--stable-ids). The
# libraries' R classes go to target/generated-sources/aapt; the committed R.java is the app's R.
set -euo pipefail
cd "$(dirname "$0")"
out=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aapt" "$out/generated-sources/aapt"
mkdir -p "$out/aapt/compiled" "$out/classes" "$out/generated-sources/aapt"

awk '/public static final class/ { type = $5 }
     /public static int/ { sub(";", "", $6); print "com.example.quickcv80000:" type "/" $4 " = " $6 }' \
    src/main/java/com/example/quickcv80000/R.java > "$out/aapt/stable-ids.txt"

packages=()
compiled=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aapt/unpacked/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$out/aapt/compiled/$name.zip"
        compiled+=("$out/aapt/compiled/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt2 compile --dir src/main/res -o "$out/aapt/compiled/app.zip"
aapt2 link -o "$out/resources.ap_" -I "$framework" \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --stable-ids "$out/aapt/stable-ids.txt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --java "$out/generated-sources/aapt" \
    "$out/aapt/compiled/app.zip" "${compiled[@]}"
rm "$out/generated-sources/aapt/com/example/quickcv80000/R.java"
