#!/usr/bin/env bash
# Puts each AAR's classes on the class paths (the app's into target/classes, the test-only ones
# into target/test-classes) and makes R and the resources APK from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res=()
for aar in aar/*.aar aar-test/*.aar; do
  name=$(basename "$aar" .aar)
  case "$aar" in
    aar-test/*) [ -e "aar/$name.aar" ] && continue; out=test-classes ;;
    *) out=classes ;;
  esac
  rm -rf "unpacked/$name" && mkdir -p "unpacked/$name"
  unzip -qo "$aar" -d "unpacked/$name"
  [ -f "unpacked/$name/classes.jar" ] && unzip -qo "unpacked/$name/classes.jar" -d "$out"
  [ "$out" = classes ] && [ -d "unpacked/$name/res" ] && res+=(-S "unpacked/$name/res")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages androidx.appcompat:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.recyclerview:androidx.transition:com.google.android.material
