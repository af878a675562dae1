#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the support library's aars into the classes folder,
# makes R with Debian's aapt and tells Robolectric where the app's resources are.
set -e
cd "$(dirname "$0")"
B="$1"
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"
RES=()
for aar in "$B"/aar/*.aar; do
	d="$B/aar/$(basename "$aar" .aar)"
	rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$B/classes"
	done
	[ -d "$d/res" ] && RES+=(-S "$d/res")
done
# aars of the tests' own libraries (androidx.test's monitor, for Robolectric): their classes only
for aar in "$B"/test-aar/*.aar; do
	[ -f "$B/aar/$(basename "$aar")" ] && continue
	d="$B/test-aar/$(basename "$aar" .aar)"
	rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
	unzip -qo "$d/classes.jar" -d "$B/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" -F "$B/resources.ap_" \
	--extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:com.viewpagerindicator
cat > "$B/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$(realpath "$B/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.ixvomex.android
END
