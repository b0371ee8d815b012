#!/usr/bin/env python3
"""Rewrites the pom's list of files that do not compile yet.

Starts from every part's source file and stubs/ (less the pieces A.N.java and the doubled copies
listed under <!-- DUPLICATES -->), compiles them with javac, drops each file javac reports an error
in, and repeats until the rest compiles. Run from the checkout's root: python3 .ci/excludes.py
(--dry: print the list and the reasons, change nothing)
"""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.dirname(os.path.abspath(__file__)) + "/..")
pom = open("pom.xml", encoding="utf-8").read()
head, rest = pom.split("<!-- DUPLICATES -->\n")
dups_block, rest = rest.split("            <!-- does not compile yet (README) -->\n")
_, tail = rest.split("<!-- NOT-COMPILING -->\n")
tail = tail[tail.index("          </excludes>"):]
dups = set(re.findall(r"<exclude>(.+?)</exclude>", dups_block))
cpfile = tempfile.mktemp()
subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile], check=True)
cp = open(cpfile).read().strip()
files = sorted(f for f in glob.glob("*/src/main/java/**/*.java", recursive=True) + glob.glob("stubs/**/*.java", recursive=True)
               if not re.search(r"\.\d\.java$", f) and f not in dups)
out = tempfile.mkdtemp()
excluded = []
why = {}
while True:
    with open(out + "/files.txt", "w") as f:
        f.write("\n".join(files) + "\n")
    r = subprocess.run(["javac", "-J-Xmx3g", "-d", out, "-cp", cp, "-sourcepath", out, "-nowarn", "-Xmaxerrs", "10000000",
                        "-encoding", "UTF-8", "--release", "17", "@" + out + "/files.txt"], capture_output=True, text=True)
    errs, cur = set(), None
    for line in r.stderr.splitlines():
        m = re.match(r"(\S+\.java):\d+: error: (.*)", line)
        if m:
            errs.add(m.group(1))
            cur = m.group(1) if m.group(1) not in why else None
            if cur:
                why[cur] = m.group(2)
        elif cur and line.strip().startswith("symbol:"):
            why[cur] += ": " + " ".join(line.split()[1:])
            cur = None
    print(len(files), "files,", len(errs), "with errors", flush=True)
    if r.returncode and not errs:
        sys.exit(r.stderr)
    if not errs:
        break
    excluded += errs
    files = [f for f in files if f not in errs]
if "--dry" in sys.argv:
    sys.exit(print("".join("%s: %s\n" % (x, why[x]) for x in sorted(excluded))))
lines = "".join("            <exclude>%s</exclude>\n" % f for f in sorted(excluded))
with open("pom.xml", "w", encoding="utf-8") as f:
    f.write(head + "<!-- DUPLICATES -->\n" + dups_block + "            <!-- does not compile yet (README) -->\n"
            + "            <!-- NOT-COMPILING -->\n" + lines + tail)
readme = open("README.md", encoding="utf-8").read()
a, b = readme.split("<!-- LEFT-OUT -->\n")
old = dict(re.findall(r"^- `(.+?)`: (.*)$", b[:b.index("<!-- /LEFT-OUT -->")], re.M))
for x in excluded:  # a file still left out keeps the reason written for it
    if x in old:
        why[x] = old[x]
b = b[b.index("<!-- /LEFT-OUT -->"):]
with open("README.md", "w", encoding="utf-8") as f:
    f.write(a + "<!-- LEFT-OUT -->\n" + "".join("- `%s`: %s\n" % (x, why[x] if why[x] == old.get(x) else why[x].replace("`", "'")) for x in sorted(excluded)) + b)
