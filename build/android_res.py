#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (see ../shared/BUILD-NOTES.md).

usage: android_res.py TARGET_DIR

1. Unpacks each AAR's classes.jar and libs/*.jar (copied to TARGET/aars by maven-dependency-plugin)
   into TARGET/classes, so kotlinc, javac and surefire see them.
2. Copies each AAR's res/ with the rewrites Debian's aapt v1 needs, then runs aapt once over the
   app's res and all of them: TARGET/android/resources.apk, and the R classes of the libraries in
   TARGET/generated-sources/android/r (the committed com.cysarel.app.R and androidx.recyclerview.R
   are the ones compiled).
3. Writes com/android/tools/test_config.properties for Robolectric's binary resource mode.

usage: android_res.py public
Rewrites src/main/res/values/public.xml: every resource that src/main/res defines gets the id that
the committed com.cysarel.app.R holds; values/ids.xml declares the ids it pins, as aapt requires.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = os.path.abspath(sys.argv[1])  # unused by "public"
BASE = os.path.dirname(TARGET)
AARS = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
WORK = os.path.join(TARGET, "android")
R_OUT = os.path.join(TARGET, "generated-sources", "android", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
COMMITTED_R = {"com/cysarel/app", "androidx/recyclerview"}


def aar_files():
    return sorted(f for f in os.listdir(AARS) if f.endswith(".aar"))


def unpack_classes():
    marker = os.path.join(CLASSES, ".aar-classes")
    stamp = "\n".join(aar_files())
    if os.path.exists(marker) and open(marker).read() == stamp:
        return
    os.makedirs(CLASSES, exist_ok=True)
    for name in aar_files():
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with aar.open(entry) as data, zipfile.ZipFile(data) as jar:
                        for item in jar.infolist():
                            if item.is_dir() or item.filename == "META-INF/MANIFEST.MF":
                                continue
                            if re.match(r"META-INF/[^/]+\.(SF|RSA|DSA)$", item.filename):
                                continue
                            jar.extract(item, CLASSES)
    open(marker, "w").write(stamp)


def too_new(folder):
    """Folders qualified -v31 and above use @android:color/system_* absent from API 29."""
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 31 for q in folder.split("-")[1:])


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    return text


def prepare_library_res():
    """Returns the res folders and the packages whose R class library code reads."""
    folders, packages = [], []
    for name in aar_files():
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            names = aar.namelist()
            manifest = aar.read("AndroidManifest.xml").decode("utf-8", "replace")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in names and aar.read("R.txt").strip():
                if package.replace(".", "/") not in COMMITTED_R:
                    packages.append(package)
            res_entries = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res_entries:
                continue
            out = os.path.join(WORK, "libres", name[:-4])
            shutil.rmtree(out, ignore_errors=True)
            for entry in res_entries:
                folder = entry.split("/")[1]
                if too_new(folder):
                    continue
                data = aar.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode("utf-8")
                    if folder.startswith("values"):
                        text = rewrite_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode("utf-8")
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
            folders.append(os.path.join(out, "res"))
    return folders, sorted(set(packages))


def run_aapt(folders, packages):
    gen = os.path.join(WORK, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(WORK, "resources.apk")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src/main/res")]
    for folder in folders:
        cmd += ["-S", folder]
    cmd += ["-I", FRAMEWORK, "--min-sdk-version", "24", "--target-sdk-version", "34",
            "--extra-packages", ":".join(packages), "--output-text-symbols", WORK,
            "-J", gen, "-F", apk]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")
    shutil.rmtree(R_OUT, ignore_errors=True)
    for root, _, files in os.walk(gen):
        rel = os.path.relpath(root, gen)
        if "R.java" in files and rel not in COMMITTED_R:
            os.makedirs(os.path.join(R_OUT, rel), exist_ok=True)
            shutil.copy(os.path.join(root, "R.java"), os.path.join(R_OUT, rel, "R.java"))
    return apk


def write_test_config(apk):
    path = os.path.join(CLASSES, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        f.write("android_custom_package=com.cysarel.app\n")


def write_public(base):
    ids = {}
    source = open(os.path.join(base, "src/main/java/com/cysarel/app/R.java")).read()
    for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", source, re.S):
        for name, value in re.findall(r"int (\w+)\s*=\s*(\d+);", block.group(2)):
            ids[(block.group(1), name)] = int(value)
    res = os.path.join(base, "src/main/res")
    defined = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for file in os.listdir(os.path.join(res, folder)):
            if file in ("public.xml", "ids.xml"):
                continue
            text = open(os.path.join(res, folder, file), "rb").read().decode("utf-8", "replace")
            if kind == "values":
                for tag, name in re.findall(r'<(color|string|style|dimen) name="([^"]+)"', text):
                    defined.add((tag, name.replace(".", "_")))
            else:
                defined.add((kind, file.split(".")[0]))
                defined.update(("id", name) for name in re.findall(r'"@\+id/(\w+)"', text))
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             "<!-- Generated from the committed R.java by: python3 build/android_res.py public -->", "<resources>"]
    for (kind, name), value in sorted(ids.items(), key=lambda item: item[1]):
        if (kind, name) in defined:
            real = name.replace("_", ".") if kind == "style" else name
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, real, value))
    lines.append("</resources>")
    with open(os.path.join(res, "values/public.xml"), "w") as f:
        f.write("\n".join(lines) + "\n")
    pinned = sorted(name for kind, name in defined if kind == "id" and ("id", name) in ids)
    with open(os.path.join(res, "values/ids.xml"), "w") as f:
        f.write("\n".join(lines[:3] + ['    <item type="id" name="%s" />' % n for n in pinned] + lines[-1:]) + "\n")


if __name__ == "__main__" and sys.argv[1] == "public":
    write_public(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
elif __name__ == "__main__":
    unpack_classes()
    folders, packages = prepare_library_res()
    write_test_config(run_aapt(folders, packages))
