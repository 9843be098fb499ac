#!/bin/bash
# Run by Maven (generate-sources): unzips the aars that maven-dependency-plugin copied to target/aars, puts
# their classes into target/classes, compiles src/main/res with every library's res into target/resources.ap_
# with Debian's aapt, generates R for the app and each library package, and tells Robolectric where the
# resources are.
set -e
cd "$(dirname "$0")"
t=target; S=; P=
for a in $t/aars/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $t/generated-sources/r $t/classes/com/android/tools
aapt package -f -m -J $t/generated-sources/r --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ --extra-packages ${P#:}
cat > $t/classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torlalin.kpi
EOT
