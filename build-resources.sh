#!/usr/bin/env bash
# Unpacks the AARs that dependency:copy-dependencies left in target/dependency (classes into
# target/classes) and compiles src/main/res with theirs by Debian's aapt into target/app.ap_ and
# the R classes into target/generated-sources/r.
set -euo pipefail
target=target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$target/aar"
res=() pkgs=()
for aar in "$target"/dependency/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values*/*.xml 2>/dev/null || true
        res+=(-S "$dir/res")
    fi
    if [ -f "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -J "$gen" -F "$target/app.ap_"
