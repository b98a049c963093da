#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolved into
# target/aars, puts their classes on the class path (target/classes), makes R with aapt from
# src/main/res and every AAR's res, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    mkdir -p "$d/classes"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$d/classes"; fi
    done
    # SmartRefreshLayout's classes name the old support library: map them to androidx (what jetifier does).
    case "$n" in refresh-layout-kernel-*) java -cp "$T/tools/*" build/Jetify.java "$d/classes" ;; esac
    cp -r "$d/classes/." $T/classes/
  fi
done
PK=""; S=""
for d in $T/aar/*/; do
  if [ -d $d/res ]; then
    PK="$PK:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; S="$S -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "com.albetia.hhbaseutils$PK"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=merry.koreashopbuyer
P
# --- backend stand-in ---
# Compiles the local backend stand-in (stubs/backend, a replacement for the app's servers) into
# target/backend/classes and, when missing or older than the hosts file, makes its self-signed certificate: the server's key store
# stub-keystore.p12 (SAN = every name in stubs/backend/hosts), the clients' trust store
# stub-truststore.p12 and stub-cert.pem (for curl). Store password: stand-in. Start it with stubs/backend/run.sh.
B=$T/backend
mkdir -p $B/classes
javac -nowarn -encoding UTF-8 -d $B/classes \
  -cp "$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar" stubs/backend/*.java
if [ ! -f $B/stub-keystore.p12 ] || [ stubs/backend/hosts -nt $B/stub-keystore.p12 ]; then
  SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/backend/hosts)
  rm -f $B/stub-keystore.p12 $B/stub-truststore.p12 $B/stub-cert.pem
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "SAN=$SAN" -keystore $B/stub-keystore.p12 -storetype PKCS12 -storepass stand-in -noprompt
  keytool -exportcert -rfc -alias stand-in -keystore $B/stub-keystore.p12 -storepass stand-in -file $B/stub-cert.pem
  keytool -importcert -alias stand-in -file $B/stub-cert.pem -keystore $B/stub-truststore.p12 -storetype PKCS12 \
    -storepass stand-in -noprompt
fi
# --- end backend stand-in ---
