#!/usr/bin/env python3
"""Writes a plain one-colour placeholder PNG: placeholder_png.py OUT.png WIDTH HEIGHT RRGGBB"""
import struct, sys, zlib


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)


def main(out, width, height, colour):
    w, h = int(width), int(height)
    rgb = bytes.fromhex(colour)
    rows = b"".join(b"\0" + rgb * w for _ in range(h))
    png = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
    png += chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")
    with open(out, "wb") as f:
        f.write(png)


if __name__ == "__main__":
    main(*sys.argv[1:5])
