#!/bin/bash
# Unpacks the support library's AARs (classes into target/classes, res into target/aar-res), then runs
# Debian's aapt over src/main/res into the R classes of the app's packages and target/resources.ap_.
set -e
rm -rf target/aar-res target/generated-sources/r; mkdir -p target/classes target/aar-res target/generated-sources/r target/classes/com/android/tools
S=(-S src/main/res); PKGS=(app.player.main app.ui app.views)
for aar in target/aars/*.aar; do
  n=$(basename "$aar" .aar); d=target/aar-res/$n; mkdir -p "$d"
  unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' || true; }
  [ -d "$d/res" ] && S+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && [ -d "$d/res" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$EXTRA" -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/classes/com/android/tools/test_config.properties
