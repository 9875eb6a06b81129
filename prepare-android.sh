#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies put every AAR in target/aars.
#  - unpacks each AAR: classes.jar (+ libs/*.jar) into target/classes (compile + test class path), res/ kept for aapt
#  - aapt: R.java for the app and every library package (same ids) + target/resources.ap_ (binary resources for Robolectric)
#  - writes com/android/tools/test_config.properties so Robolectric finds manifest + resource apk
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v zip >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get install -y aapt android-framework-res zip unzip || { apt-get update && apt-get install -y aapt android-framework-res zip unzip; }
fi
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # an R class for every library package, as the Android Gradle plugin makes (same ids as the app's R)
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# apklib (old android-maven-plugin format): Java sources + res
rm -rf "$T/generated-sources/apklib"; mkdir -p "$T/generated-sources/apklib"
for apklib in "$T"/aars/*.apklib; do
  [ -f "$apklib" ] || continue
  dir="$T/aar/$(basename "$apklib" .apklib)"
  unzip -q -o "$apklib" -d "$dir"
  cp -r "$dir"/src/. "$T/generated-sources/apklib/"
  # IcsLinearLayout does not compile against API 35; TabPageIndicator and IconPageIndicator use it
  rm -f "$T"/generated-sources/apklib/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
  res_args+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
rm -rf "$T/classes/META-INF"   # the jars' manifests; the app's own resources are copied later (process-resources)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
# the app keeps its own Manifest.java (the JPush permission constant): drop aapt's copy of it
rm -f "$T/generated-sources/r/com/fenvozo/touyinghang/Manifest.java"
# android-all carries ~20 legacy org.apache.http.* classes (conn.ssl, conn.scheme, params) that Robolectric's
# sandbox prefers over httpclient 4.5's -> NoSuchFieldError AllowAllHostnameVerifier.INSTANCE.
# Give Robolectric a copy without them (robolectric-deps.properties maps the dependency to a local file).
M2="${1:-$HOME/.m2/repository}"
ANDROID_ALL_VERSION=15-robolectric-14663667-2
NOHTTP="$T/android-all-$ANDROID_ALL_VERSION-nohttp.jar"
if [ ! -f "$NOHTTP" ]; then
  cp "$M2/org/robolectric/android-all/$ANDROID_ALL_VERSION/android-all-$ANDROID_ALL_VERSION.jar" "$NOHTTP.tmp"
  zip -q -d "$NOHTTP.tmp" 'org/apache/http/*'
  mv "$NOHTTP.tmp" "$NOHTTP"
fi
echo "org.robolectric\\:android-all\\:$ANDROID_ALL_VERSION=$PWD/$NOHTTP" > "$T/test-classes/robolectric-deps.properties"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenvozo.touyinghang
PROPS
