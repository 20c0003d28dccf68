#!/usr/bin/env python3
"""Android step of the Maven build (run by exec-maven-plugin in generate-sources).

Maven puts no AAR on a class path, so for each AAR that maven-dependency-plugin copied under target/aar/ this
puts its classes.jar (and libs/*.jar) into target/classes, and hands its res/ to Debian's aapt, which compiles the
app's and the libraries' resources into one resource apk and generates R for com.zenvivik and each library
package. Robolectric finds the apk and the manifest through com/android/tools/test_config.properties.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Libraries built on the old support library get their references moved to AndroidX, as Jetifier does.
JETIFY = [(b"android/support/v4/view/MotionEventCompat", b"androidx/core/view/MotionEventCompat"),
          (b"android/support/v4/view/ViewConfigurationCompat", b"androidx/core/view/ViewConfigurationCompat"),
          (b"android/support/v4/view/PagerAdapter", b"androidx/viewpager/widget/PagerAdapter"),
          (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager")]

SDK_PACKAGES = ["com.jalrador.sdk.inquiry.internal", "com.jalrador.sdk.inquiry.selfie", "com.jalrador.sdk.inquiry.governmentid",
                "com.squareup.workflow1.ui.backstack"]


def jetify(data):
    """Rewrites the class names in a class file's constant pool."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    pos, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def extract_classes(jar, classes):
    with zipfile.ZipFile(jar) as zf:
        for entry in zf.namelist():
            # Kotlin finds top-level functions through META-INF/*.kotlin_module.
            if entry.endswith("/") or entry == "module-info.class" or entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                continue
            data = zf.read(entry)
            if entry.endswith(".class") and b"android/support/v4/view/" in data:
                data = jetify(data)
            path = os.path.join(classes, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)


def fix_res(dst):
    """The fixes Debian's aapt needs in newer AAR resources."""
    for root, _, files in os.walk(dst):
        for name in files:
            path = os.path.join(root, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            fixed = text
            if os.path.basename(root).startswith("layout"):
                fixed = fixed.replace('"@id/', '"@+id/')
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', fixed)
            fixed = re.sub(r'(<attr) format="[^"]*" (name="android:[^"]*")', r"\1 \2", fixed)
            fixed = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", drop_repeated_attrs, fixed, flags=re.S)
            if fixed != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(fixed)


def drop_repeated_attrs(match):
    seen = set()

    def keep_first(attr):
        name = attr.group(1)
        if name in seen:
            return ""
        seen.add(name)
        return attr.group(0)
    return re.sub(r'<attr name="([^"]+)"\s*/>', keep_first, match.group(0))


def main(target):
    base = os.path.dirname(os.path.abspath(target))
    classes = os.path.join(target, "classes")
    aars = os.path.join(target, "aar")
    res_out = os.path.join(target, "aar-res")
    stamp = os.path.join(classes, ".aar-classes")
    packages, res_dirs = [], []
    names = sorted(n for n in os.listdir(aars) if n.endswith(".aar"))
    # Names and sizes, so that a changed version is unpacked again.
    listing = "\n".join("%s %d" % (n, os.path.getsize(os.path.join(aars, n))) for n in names)
    fresh = not os.path.exists(stamp) or open(stamp).read() != listing
    if fresh and os.path.isdir(res_out):
        shutil.rmtree(res_out)
    for name in names:
        res = os.path.join(res_out, name[:-len(".aar")])
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            entries = aar.namelist()
            if fresh:
                for entry in entries:
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        extract_classes(io.BytesIO(aar.read(entry)), classes)
                aar.extractall(res, [e for e in entries if e.startswith("res/") and not e.endswith("/")])
                if os.path.isdir(os.path.join(res, "res")):
                    fix_res(res)
            packages.append(re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1))
        if os.path.isdir(os.path.join(res, "res")):
            res_dirs.append(os.path.join(res, "res"))
    os.makedirs(classes, exist_ok=True)
    with open(stamp, "w") as f:
        f.write(listing)

    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-J", gen, "-F", apk, "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    # The SDK's packages get an R too; the tree keeps its own R for androidx.lifecycle.viewmodel.savedstate.
    packages += SDK_PACKAGES
    cmd += ["--extra-packages", ":".join(sorted(set(packages) - {"com.zenvivik", "androidx.lifecycle.viewmodel.savedstate"}))]
    inputs = [manifest, aars, os.path.abspath(__file__)] + [
        os.path.join(r, f) for r, _, fs in os.walk(os.path.join(base, "src", "main", "res")) for f in fs + [""]]
    if not os.path.exists(apk) or os.path.getmtime(apk) < max(os.path.getmtime(p) for p in inputs):
        shutil.rmtree(gen)
        os.makedirs(gen)
        subprocess.run(cmd, check=True)

    config = os.path.join(classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zenvivik\n"
                % (manifest, apk))


if __name__ == "__main__":
    main(sys.argv[1])
