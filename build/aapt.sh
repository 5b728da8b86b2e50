# Generates R (package com.calrazo.tv) and the resources apk with assets for Robolectric; puts androidx.test monitor classes on the test classpath.
set -e
mkdir -p target/generated-sources/r target/res-cp/com/android/tools
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.calrazo.tv\nandroid_merged_assets=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > target/res-cp/com/android/tools/test_config.properties
cd target/res-cp && jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
