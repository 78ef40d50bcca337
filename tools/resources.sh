#!/bin/sh
# Puts the support libraries' AAR classes into target/classes, makes R with Debian's aapt from the
# app's and the AARs' resources, and tells Robolectric where they are.
set -e
t=target
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
res=""
pkgs=""
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $res --extra-packages "${pkgs#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/talsanex.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talsanex\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/talsanex.ap_" > $t/classes/com/android/tools/test_config.properties
