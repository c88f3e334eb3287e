#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the classes of the AARs that Maven copied
# to target/aars (app) and target/test-aars (tests), then one aapt run makes R for the app and for
# each AAR package, and the resources apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/aapt
res=; pk=
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  case $a in */test-aars/*) o=$t/test-classes;; *) o=$t/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $o; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages "${pk#:}" -J $t/generated-sources/aapt -F $t/economialed.ap_
