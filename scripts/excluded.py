#!/usr/bin/env python3
"""Keeps pom.xml's <build.excluded> list true: the source files of src/main/java that do not compile yet.

  scripts/excluded.py [mvn args]            compiles with nothing left out, then leaves out, round by round, each
                                            file that kotlinc or javac reports an error in, until the rest compiles;
                                            then writes the list into pom.xml
  scripts/excluded.py --report F [mvn args] the same, but writes the list to F and leaves pom.xml alone

Each round is one `mvn -o compile` with -Dbuild.excluded=...; its output is kept in <buildDir>/excluded-N.log.
Give -DbuildDir=target-x to run beside another build.
"""
import os
import re
import subprocess
import sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM = os.path.join(BASE, "pom.xml")
BLOCK = re.compile(r"(<build\.excluded>)(.*?)(\n *</build\.excluded>)", re.S)
ERR = re.compile(r"/main-src/(\S+?\.(?:java|kt))(?::\[|:\d)")


def write_list(paths):
    text = open(POM, encoding="utf-8").read()
    body = "".join("\n      " + p for p in sorted(paths))
    open(POM, "w", encoding="utf-8").write(BLOCK.sub(lambda m: m.group(1) + body + m.group(3), text, count=1))


def main():
    args = sys.argv[1:]
    report = None
    if args[:1] == ["--report"]:
        report, args = args[1], args[2:]
    build_dir = next((a.split("=", 1)[1] for a in args if a.startswith("-DbuildDir=")), os.path.join(BASE, "target"))
    os.makedirs(build_dir, exist_ok=True)
    excluded = set()
    for round_no in range(1, 40):
        cmd = ["mvn", "-B", "-o", "compile", "-Dbuild.excluded=" + " ".join(sorted(excluded)), *args]
        proc = subprocess.run(cmd, cwd=BASE, capture_output=True, text=True)
        with open(os.path.join(build_dir, f"excluded-{round_no}.log"), "w") as log:
            log.write(proc.stdout)
        if proc.returncode == 0:
            print(f"round {round_no}: compiles; {len(excluded)} files left out")
            break
        failing = {m.group(1) for line in proc.stdout.splitlines() if "ERROR" in line for m in ERR.finditer(line)}
        if not failing - excluded:
            sys.stdout.write(proc.stdout[-4000:])
            sys.exit("the build fails outside src/main/java")
        excluded |= failing
        print(f"round {round_no}: {len(failing)} files fail; {len(excluded)} left out", flush=True)
    else:
        sys.exit("no fixpoint after 40 rounds")
    if report:
        open(report, "w").write("".join(p + "\n" for p in sorted(excluded)))
    else:
        write_list(excluded)


if __name__ == "__main__":
    main()
