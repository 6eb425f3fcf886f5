#!/bin/bash
# Called by exec-maven-plugin in generate-sources.
# Builds what Gradle and the Android plug-in would: the aar classes, R and the resource package.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
# Expects maven-dependency-plugin (copy-dependencies) to have copied every .aar to
#   target/aar/main/*.aar (compile+runtime scope)  and  target/aar/test/*.aar (test scope)
set -euo pipefail
BASE=$1; OUT=$2
FW=/usr/share/android-framework-res/framework-res.apk
AAR=$OUT/aar
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r" "$OUT/android"

shopt -s nullglob
# 0) unpack each aar to a directory of the same name (idempotent)
for a in "$AAR"/main/*.aar "$AAR"/test/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
done
# 1) aar classes.jar -> class output dirs (javac + surefire see them; Maven itself never puts an .aar on a classpath)
for j in "$AAR"/main/*/classes.jar; do unzip -qo "$j" -d "$OUT/classes"; done
for j in "$AAR"/test/*/classes.jar; do unzip -qo "$j" -d "$OUT/test-classes"; done

# 2) aar resources: patch what Debian's aapt (v1, framework API 29) cannot compile, collect -S dirs + R packages
RES_ARGS=(); PKGS=()
for d in "$AAR"/main/*/; do
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/>  -> aapt1 form
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # android:lStar (API 31) does not exist in the API-29 framework-res.apk
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

# 3) R.java for the app + an identical R for each library package (aar classes.jar ship without R classes)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/android/resources.ap_"
echo "aapt: $(ls "$OUT/android/resources.ap_") R packages: com.dalsavik.darbessama:$EXTRA"

# 4) the backend stand-in's self-signed certificate for push-server.example, and a truststore the test JVM trusts
TLS=$OUT/tls
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"; rm -f "$TLS"/*
  keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=push-server.example \
    -ext SAN=dns:push-server.example -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -noprompt -alias backend -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/backend.crt"
  keytool -importcert -noprompt -alias backend -file "$TLS/backend.crt" -keystore "$TLS/truststore.p12" -storetype PKCS12 -storepass changeit
fi
