#!/bin/sh -e
# Unpacks each AAR, puts its classes in target/classes, and runs aapt v1 over the
# app's and the AARs' resources: R.java for every package in target/r, target/res.apk.
mkdir -p target/r
cd target
S= P=
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id /<item type="id" /' dependency/*/res/values/values.xml # aapt v1 lacks <id>
aapt package -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk -A ../src/main/assets \
  --custom-package com.milevio.mondly.languages --extra-packages ${P#:}
