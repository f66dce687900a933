#!/bin/sh
# Unpacks the AAR and apklib dependencies, puts their classes on the class path and makes R with aapt.
set -e
T=target; rm -rf $T/generated-sources/r; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES="-S src/main/res"; PKGS="com.zl.zhijielao"
for f in $T/aar/*.aar $T/aar/*.apklib; do
  d=${f%.*}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  if [ -f $d/classes.jar ]; then unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ -d $d/res ]; then RES="$RES -S $d/res"; PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
for p in stubs/*.patch; do [ -f "$p" ] && patch -s -p1 -d $T/aar/com.github.chrisbanes.pulltorefresh.library < $p; done
aapt package -f -m --auto-add-overlay --extra-packages $PKGS -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=appliaction.yll.com.myapplication
P
