#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/, puts their classes on the class paths, links the
# app's and their resources with Debian's aapt 1 into R.java files and a resource package, and
# tells Robolectric where that package and the manifest are.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar" "$t/gen" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/gen" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case $a in */test-aars/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; fi
    [ "$out" = "$t/classes" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # aapt 1 refuses <id name="x"/>, which lifecycle and savedstate write.
        if [ -f "$d/res/values/values.xml" ]; then
            sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
        fi
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# Manifest.java stays the first commit's own: keep only the R classes.
(cd "$t/gen" && find . -name R.java -exec cp --parents {} "$t/generated-sources/r" \;)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brinoro.mobilepricesinsaudiarabia
PROPS
