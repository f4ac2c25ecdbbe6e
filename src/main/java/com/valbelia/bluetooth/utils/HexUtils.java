/*
 * Converts between bytes and text: lowercase hex encoding, lenient hex decoding, an escaped
 * printable form using \xHH and doubled backslashes, and its inverse. hexValue is the single digit
 * parser that both decodeHex and unescapeBytes use, and every encoder reads HEX_DIGITS. The
 * remaining methods search byte arrays. Their int overloads narrow to byte and lead into either
 * one linear scan or one Boyer-Moore-Horspool scan.
 */
package com.valbelia.bluetooth.utils;

import java.util.Arrays;

public class HexUtils {

	private final static byte[] HEX_DIGITS = "0123456789abcdef".getBytes();

	public static byte toHexDigit(int v) {
		return HEX_DIGITS[0x0F & v];
	}

	public static byte[] encodeHexRange(byte[] buf, int start, int count) {
		if (buf == null) return null;

		// Each input byte produces two output bytes, high nibble first, so 0xA5 becomes 'a','5'.
		// Masking before the shift drops the sign extension of negative bytes.
		byte[] chars = new byte[2*count];
		for (int idx=0; idx<count; ++idx) {
			chars[2*idx + 0]= toHexDigit((0xF0 & buf[start + idx]) >> 4);
			chars[2*idx + 1]= toHexDigit(0x0F & buf[start + idx]);
		}
		return chars;
	}

	public static byte[] encodeHex(byte[] buf) {
		if (buf == null) return null;

		return encodeHexRange(buf, 0, buf.length);
	}

	public static String encodeHexString(byte[] buf, int start, int count) {
		byte[] hexBytes = encodeHexRange(buf, start, count);
		return new String(hexBytes);
	}

	public static String encodeHexString(byte[] buf) {
		byte[] hexBytes = encodeHex(buf);
		if(null != hexBytes)
			return new String(hexBytes);

		return null;
	}

	public static boolean isHexString(String encodedString) {
		// Spaces and tabs are skipped and not counted. Any other non-hex character fails, and so
		// does an odd digit count: "ab c" fails, "ab cd" passes, and a blank string passes.
		int hexCharCount = 0;
		String trimmedString = encodedString.trim();

		for (int charIdx = 0; charIdx < trimmedString.length(); ++charIdx) {

			switch (trimmedString.charAt(charIdx)) {

				case	' ':
				case	'\t':
					break;

				case	'0':
				case	'1':
				case	'2':
				case	'3':
				case	'4':
				case	'5':
				case	'6':
				case	'7':
				case	'8':
				case	'9':

				case	'A':
				case	'B':
				case	'C':
				case	'D':
				case	'E':
				case	'F':

				case	'a':
				case	'b':
				case	'c':
				case	'd':
				case	'e':
				case	'f':
					++hexCharCount;
					break;

				default:
					return false;
			}
		}

		if(0 != (hexCharCount & 1))
			return false;

		return true;
	}

	public static byte[] decodeHex(String encodedString) {
		// The array is sized from the raw length with spaces included, and the copy at the end
		// trims it to the completed bytes.
		byte[] byteArray = new byte[encodedString.length() / 2];
		int mostNotLeast = 0;
		int writeIdx = 0;

		try {
			for (int charIdx = 0; charIdx < encodedString.length(); ++charIdx) {
				int hexValue = 0;

				final char hcKey = encodedString.charAt(charIdx);
				switch (hcKey) {
					case	' ':
						continue;
					default:
						// Only spaces are skipped. Any other bad character, tabs included, throws
						// and ends decoding with the bytes finished so far, so "12 3g" yields
						// {0x12}.
						hexValue = hexValue(hcKey);
						break;
				}

				if (0 != mostNotLeast) {
					byteArray[writeIdx] |= (hexValue);
					++writeIdx;
					mostNotLeast = 0;
				} else {
					byteArray[writeIdx] = (byte) (hexValue << 4);
					mostNotLeast = 1;
				}
			}
		} catch(Exception e) {
			// DO NOTHING
		}

		// A trailing unpaired high nibble is never counted in writeIdx, so "ab c" decodes to
		// {0xab}.
		if(byteArray.length != writeIdx) {
			byteArray = Arrays.copyOf(byteArray, writeIdx);
		}

		return byteArray;
	}

	// Decodes UTF-8 sequences; bytes that are not printable ASCII or part of a valid sequence are written as \xHH
	public static String toEscapedString(byte[] buf, int start, int count) {
		if(null == buf) return null;

		StringBuilder sb = new StringBuilder();

		int nBytes = 0;
		int end = start + count;
		for(int i = start; i < end;) {
			byte b = buf[i++];

			if ((b & 0x80) == 0) {
				appendEscapedByte(sb, b);
			} else if ((b & 0xE0) == 0xC0 ||
					   (b & 0xF0) == 0xE0 ||
					   (b & 0xF8) == 0xF0 ||
					   (b & 0xFC) == 0xF8 ||
					   (b & 0xFE) == 0xFC) {

				// nBytes counts the continuation bytes, from 1 for a 110xxxxx lead up to 5 for
				// 1111110x.
				if ((b & 0xF0) == 0xE0) {
					nBytes = 2;
				} else if ((b & 0xF8) == 0xF0) {
					nBytes = 3;
				} else if ((b & 0xFC) == 0xF8) {
					nBytes = 4;
				} else if ((b & 0xFE) == 0xFC) {
					nBytes = 5;
				} else {
					nBytes = 1;
				}

				int ud = 0;
				// A sequence cut off by the end of the range is not decoded. Its lead byte is
				// escaped and the rest is handled one byte at a time.
				if(i + nBytes > end) {
					appendEscapedByte(sb, b);
				} else {
					// Keeps the lead byte's payload bits, using mask 0x1f for one continuation
					// byte down to 0x01 for five. Each continuation byte then adds six bits.
					ud = b & (0x1f >> (nBytes - 1));
					int j;
					for(j = 0; j < nBytes; ++j) {
						byte next = buf[i + j];
						if((next & 0xC0) != 0x80) {
							break;
						}
						ud = (ud << 6) | (next & 0x3F);
					}

					if(j < nBytes) {
						// not followed by enough continuation bytes, escape the lead byte only
						appendEscapedByte(sb, b);
					} else if(2 != nBytes && (ud >= 0xD800 && ud <= 0xDFFF)) { // in-valid surrogate pair, just display the hex-bytes
						appendEscapedByte(sb, b);
					} else if (ud > 0x10FFFF) {
						appendEscapedByte(sb, b);
					} else {
						if (ud < 0x10000) {
							sb.append((char)ud);
						} else {
							// Above the BMP a surrogate pair is built. U+1F600 has plane 1 and low
							// 0xF600, giving 0xD800 | 0x3D = 0xD83D and 0xDC00 | 0x200 = 0xDE00.
							int low = ud & 0xFFFF;
							sb.append((char)(((0xFFFF & (((ud >> 16) & 0x1f) - 1)) << 6) | 0xD800 | (low >> 10)));
							sb.append((char)(0xDC00 | (low & 0x3FF)));
						}
						// Skips the consumed continuation bytes, while the escape paths leave them
						// for later iterations.
						i += nBytes;
					}
				}

			} else {
				appendEscapedByte(sb, b);
			}
		}
		return sb.toString();
	}

	private static void appendEscapedByte(StringBuilder sb, byte b) {
		// Bytes are signed, so 0x80 and above are negative and get escaped like control bytes:
		// 0xC3 becomes "\xc3".
		if(b < 0x20 || b > 0x7e) {
			sb.append("\\x");
			sb.append((char)toHexDigit((0xF0 & b) >> 4));
			sb.append((char)toHexDigit((0x0F & b)));
		} else {
			// Doubling the backslash lets unescapeBytes tell a literal backslash from an \xHH
			// escape.
			if(b == '\\') {
				sb.append('\\');
			}
			sb.appendCodePoint(0xFF & b);
		}
	}

	public static String toEscapedString(byte[] buf) {
		return toEscapedString(buf, 0, buf.length);
	}

	public static byte[] unescapeBytes(String src) {
		// The array is compacted in place. dstLen never passes i, so each write lands on a byte
		// already read.
		byte[] buf = src.getBytes();
		int srcLen = buf.length;
		int dstLen = 0;
		int i = 0;
		while(i < srcLen) {
			final byte b = buf[i++];
			if('\\' == b) {
				// a doubled backslash stands for one literal backslash
				if(i < srcLen && buf[i] == '\\') {
					buf[dstLen++] = buf[i++];
					continue;
				}
				// any other backslash that does not start a complete "\xHH" is dropped
				if(i + 3 > srcLen || buf[i] != 'x') {
					continue;
				}
				try {
					buf[dstLen] = (byte) (hexValue(buf[i + 1]) << 4 | hexValue(buf[i + 2]));
					i += 3;
				} catch(NumberFormatException e) {
					// the byte already at the write position is kept
				}
				dstLen++;
			} else {
				buf[dstLen++] = b;
			}
		}

		return Arrays.copyOfRange(buf, 0, dstLen);
	}

	/**
	 * Takes an int so that both char and byte arguments work, and callers detect bad digits by the
	 * NumberFormatException.
	 */
	public static int hexValue(final int c) throws NumberFormatException {
		switch(c) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				return 0x0F & (c - '0');
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
				return 0x0F & (c - 'a' + 10);
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				return 0x0F & (c - 'A' + 10);
			default:
				throw new NumberFormatException("Invalid hex char: \"" + (char)c + "\"");
		}
	}

	public static boolean isHexDigit(int c) {
		switch(c) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case 'a':
			case 'b':
			case 'c':
			case 'd':
			case 'e':
			case 'f':
			case 'A':
			case 'B':
			case 'C':
			case 'D':
			case 'E':
			case 'F':
				return true;
			default:
				return false;
		}
	}

	public static int indexOf(byte[] array, int b) {
		return indexOf(array, (byte)b);
	}

	public static int indexOf(byte[] array, byte b) {
		return indexOf(array, 0, array.length, b);
	}

	public static int indexOf(byte[] array, int fromIndex, int b) {
		return indexOf(array, fromIndex, (byte)b);
	}

	public static int indexOf(byte[] array, int fromIndex, byte b) {
		return indexOf(array, fromIndex, array.length, b);
	}

	public static int indexOf(byte[] array, int fromIndex, int length, int b) {
		return indexOf(array, fromIndex, length, (byte)b);
	}

	public static int indexOf(byte[] array, int fromIndex, int length, byte b) {
		// Returns the first match in the range, or -1 for a null array, a start at or past the
		// end, or an empty range. A range that runs past the end is clamped to the array end.
		int lastIndex = -1, index;
		if(array != null) {
			if(fromIndex < array.length) {
				if(fromIndex + length > array.length) length = array.length - fromIndex;
				int end = fromIndex + length;
				for(index = fromIndex; index != end; ++index) {
					if(array[index] == b) {
						lastIndex = index;
						break;
					}
				}
			}
		}
		return lastIndex;
	}

	// Boyer-Moore-Horspool search for the byte sequence b
	public static int indexOf(byte[] array, int fromIndex, int length, byte[] b) {
		int lastIndex = -1;
		if(array != null && b != null) {
			int iteratorCount;
			if(fromIndex < array.length) {
				if(fromIndex + length > array.length) length = array.length - fromIndex;
				if(length > 0 && b.length > 0 && length >= b.length) {
					if(b.length == 1) {
						return indexOf(array, fromIndex, length, b[0]);
					} else {
						// In the shift table, a byte that occurs before the last pattern position
						// shifts by the distance from its rightmost such occurrence to the end,
						// and any other byte shifts by the full length. For "abcd", 'a' shifts 3,
						// 'c' shifts 1 and all others shift 4.
						int[] delta = new int[256];
						int rightmostByte = b.length - 1;
						for (int i = 0; i <= 255; ++i) delta[i] = b.length;
						for (int i = 0; i < b.length - 1; ++i) delta[b[i] & 255] = b.length - 1 - i;

						while (length >= b.length) {
							// Compares right to left. A full match returns the window start,
							// otherwise the window slides by the shift of its last byte.
							for (int i = rightmostByte; array[fromIndex + i] == b[i]; --i) {
								if (i == 0) return fromIndex;
							}

							iteratorCount = delta[array[fromIndex + rightmostByte] & 255];
							length -= iteratorCount;
							fromIndex += iteratorCount;
						}
					}
				}
			}
		}
		return lastIndex;
	}

	public static int indexOfBytes(byte[] array, byte[] b) {
		return indexOf(array, 0, array.length, b);
	}

	public static int indexOfBytes(byte[] array, int fromIndex, byte[] b) {
		return indexOf(array, fromIndex, array.length, b);
	}

	public static boolean startsWith(byte[] array, byte[] b) {
		return matchesAt(array, 0, b);
	}

	public static boolean matchesAt(byte[] array, int index, byte[] b) {
		// The same reference, even two nulls, matches. Otherwise an index at or past the end fails
		// even for an empty pattern, so startsWith on two distinct empty arrays is false.
		if(array == b) return true;
		if(array == null || b == null) return false;
		if(index >= array.length || array.length - index < b.length) return false;
		for(int i = 0; i < b.length; ++i) {
			if(array[index + i] != b[i]) return false;
		}
		return true;
	}

	public static boolean arraysEqual(byte[] array, byte[] b) {
		if(array == b) return true;
		if(array == null || b == null) return false;
		if(array.length != b.length) return false;
		for(int i = 0; i < b.length; ++i) {
			if(array[i] != b[i]) return false;
		}
		return true;
	}
}
