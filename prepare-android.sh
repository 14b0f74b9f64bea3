#!/bin/sh
# Unpacks the AARs Maven copied to target/aar-files, puts their classes on the class path
# (target/classes) and runs aapt to make R.java and target/resources.ap_ (see shared/ANDROID-BUILD.md).
set -e
mkdir -p "${1:-target}"; T=$(cd "${1:-target}" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T"/aars "$T"/classes "$T"/generated-sources/r
RES=''; PKGS=''
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); d="$T"/aars/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$T"/classes && jar xf "$j"); fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
rm -rf "$T"/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I $FRAMEWORK -J "$T/generated-sources/r" --extra-packages "${PKGS#:}" -F "$T"/resources.ap_
