#!/bin/sh
# Runs in generate-sources after maven-dependency-plugin copied every (transitive) AAR into target/aar/.
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes, so kotlinc, javac and surefire see them.
# 2) aapt: app res + every AAR res -> target/app-res.apk, plus R.java for the app and each library package.
# 3) Robolectric build-system config -> target/test-classes/com/android/tools/test_config.properties
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P="com.lanbedex.cseselfservicelib:com.lanbedex.dm.framework:com.lanbedex.citizenframeworklib"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d $d/res ]; then
    # aapt v1 reads neither <id name=> inside values nor the android:lStar attribute
    find $d/res -name '*.xml' -path '*values*' | xargs -r sed -i -e 's#<id name=#<item type="id" name=#' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#'
    S="$S -S $d/res"
  fi
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I $FW -J $T/generated-sources/r -F $T/app-res.apk --extra-packages $P
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_custom_package=com.lanbedex.cseselfservice
EOP
