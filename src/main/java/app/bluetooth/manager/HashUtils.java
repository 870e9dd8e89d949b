/*
 * Computes MD5, SHA-1 and CRC32 digests of strings and files as hex text, and maps the files in a
 * directory to their digests. Private workers (md5Hex, fileMd5Hex, sha1Hex) and fileCrc32 read the
 * input and build a zero-padded hex string. Public wrappers only change its case and, for the
 * Short forms, cut out characters 8 to 23 as a 16-character value. The file workers give null when
 * the path is not a regular file or reading fails; every wrapper passes that null on, and every
 * directory walker skips that file. The walkers differ only in which wrapper they call.
 */
package app.bluetooth.manager;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Suppresses the lint warning about toLowerCase, toUpperCase and String.format using the default
 * locale, which this class does throughout; the text they handle is hex digits only.
 */
@SuppressLint("DefaultLocale")
public class HashUtils {

	// Left-pads the hex string with zeros to 32 characters
	private static String padMd5Hex(String hex) {
		int i;
		// numUp counts the missing leading zeros: BigInteger.toString(16) drops leading zero
		// digits, so a digest whose first byte is 0x0f comes back as 31 characters and gets one
		// "0" prepended; a string already 32 long is returned as is.
		int numUp = 32 - hex.length();
		if (numUp > 0) {
			for (i = 0; i < numUp; i++) {
				hex = "0" + hex;
			}
		}
		return hex;
	}

	// ----------MD5----------//
	/**
	 * Md5值（注意：大写字符被转换成小写字符）
	 * 
	 * @param sourceString
	 *            源字符串
	 * @return md5短值
	 */
	public static String md5Short(String sourceString) {
		// Characters 8 to 23 of the 32-character hex digest are the middle 16 characters, the hex
		// of digest bytes 4 to 11.
		return md5Hex(sourceString).toLowerCase().substring (8, 24);
	}

	public static String md5(String sourceString) {
		// BigInteger already emits lowercase hex, so toLowerCase leaves the padded digest
		// unchanged here.
		return md5Hex(sourceString).toLowerCase();
	}

	/**
	 * Md5值（注意：小写字符被转换成大写字符）
	 * 
	 * @param sourceString
	 *            源字符串
	 * @return md5大写短值
	 */
	public static String md5ShortUpper(String sourceString) {
		// Same middle slice as md5Short, after uppercasing, so the two results differ only in
		// letter case.
		return md5Hex(sourceString).toUpperCase().substring (8, 24);
	}

	public static String md5Upper(String sourceString) {
		return md5Hex(sourceString).toUpperCase();
	}

	/**
	 * Md5值
	 * 
	 * @param sourceString
	 *            源字符串
	 * @return Md5
	 */
	private static String md5Hex(String sourceString) {
		String retHex = null;
		byte[] byteArr = null;
		MessageDigest md = null;
		try {
			// The string is hashed as its UTF-8 bytes, so the digest does not depend on the
			// platform's default charset.
			md = MessageDigest.getInstance("MD5");
			md.update (sourceString.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		byteArr = md.digest();
		// Signum 1 reads the 16 bytes as an unsigned number, so a first byte of 0x80 or above
		// yields hex digits rather than a minus sign.
		retHex = new BigInteger(1, byteArr).toString(16);
		// Restores the leading zeros toString(16) dropped, keeping every result 32 characters long
		// so the substring(8, 24) calls in the Short wrappers stay in range.
		return padMd5Hex(retHex);
	}

	/**
	 * 获取文件Md5值（注意：大写字符被转换成小写字符）
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return md5短值
	 */
	public static String fileMd5Short(File targetFile) {
		String retHex = fileMd5Hex(targetFile);
		// The slice is taken only when the worker returned a value, so an unreadable file yields
		// null instead of an exception.
		return retHex != null ? retHex.toLowerCase().substring (8, 24) : null;
	}

	public static String fileMd5(File targetFile) {
		String retHex = fileMd5Hex(targetFile);
		return retHex != null ? retHex.toLowerCase() : null;
	}

	/**
	 * 获取文件Md5值（注意：小写字符被转换成大写字符）
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return md5大写短值
	 */
	public static String fileMd5ShortUpper(File targetFile) {
		String retHex = fileMd5Hex(targetFile);
		return retHex != null ? retHex.toUpperCase().substring (8, 24) : null;
	}

	public static String fileMd5Upper(File targetFile) {
		String retHex = fileMd5Hex(targetFile);
		return retHex != null ? retHex.toUpperCase() : null;
	}

	/**
	 * 获取文件Md5值
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return Md5 字符串
	 */
	private static String fileMd5Hex(File targetFile) {
		// The file is read in 1 KB blocks, so its size does not set how much memory the digest
		// needs.
		byte[] buffer = new byte[1024];
		int len;
		String retHex = null;
		MessageDigest messageDigest;
		// Returns null for a directory, a missing file or a read error; the wrappers pass it on.
		if (targetFile.isFile()) {
			// Try-with-resources closes the stream on normal exit and on the early return in the
			// catch alike.
			try (FileInputStream in = new FileInputStream(targetFile)) {
				messageDigest = MessageDigest.getInstance("MD5");
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					// Only the len bytes actually read are fed, since the last block is usually
					// shorter than the buffer.
					messageDigest.update(buffer, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// retHex is still null here, so any failure while opening or reading reports null.
				return retHex;
			}
			// The digest covers every byte fed in the loop; the stream being closed by now does
			// not matter to it.
			retHex = padMd5Hex(new BigInteger(1, messageDigest.digest()).toString(16));
		}
		return retHex;
	}

	// ----------SHA1----------//
	/**
	 * Sha1值（注意：大写字符被转换成小写字符）
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return Sha1短值
	 */
	public static String fileSha1Short(File targetFile) {
		String retHex = sha1Hex(targetFile);
		// SHA-1 hex is 40 characters, so the Short form keeps characters 8 to 23 and drops the
		// first 8 and the last 16.
		return retHex != null ? retHex.toLowerCase().substring (8, 24) : null;
	}

	public static String fileSha1(File targetFile) {
		String retHex = sha1Hex(targetFile);
		// sha1Hex produces uppercase through %X, so this lowercases it while fileSha1Upper's
		// toUpperCase changes nothing.
		return retHex != null ? retHex.toLowerCase() : null;
	}

	/**
	 * Sha1值（注意：小写字符被转换成大写字符）
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return Sha1大写短值
	 */
	public static String fileSha1ShortUpper(File targetFile) {
		String retHex = sha1Hex(targetFile);
		return retHex != null ? retHex.toUpperCase().substring (8, 24) : null;
	}

	public static String fileSha1Upper(File targetFile) {
		String retHex = sha1Hex(targetFile);
		return retHex != null ? retHex.toUpperCase() : null;
	}

	/**
	 * Sha1值
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return Sha1 大写字符串
	 */
	private static String sha1Hex(File targetFile) {
		// Same block-reading scheme as fileMd5Hex, with the same null result for a non-file path
		// or a read error.
		byte[] buffer = new byte[1024];
		int len;
		String retHex = null;
		MessageDigest messageDigest;
		if (targetFile.isFile()) {
			try (FileInputStream in = new FileInputStream(targetFile)) {
				// Requests SHA-1 under the algorithm name "SHA1".
				messageDigest = MessageDigest.getInstance("SHA1");
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					messageDigest.update(buffer, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return retHex;
			}
			// Left-padded to the 40 characters of a SHA-1 digest.
			retHex = String.format("%040X", new BigInteger(1, messageDigest.digest()));
		}
		return retHex;
	}

	// ----------CRC32----------//

	public static String fileCrc32HexLower(File targetFile) {
		// fileCrc32 formats with lowercase %08x, so toLowerCase changes nothing here; only the
		// Upper variant alters case.
		String retHex = fileCrc32(targetFile);
		return retHex != null ? retHex.toLowerCase() : null;
	}

	/**
	 * Crc32值（注意：小写字符被转换成大写字符）
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return Crc32大写值
	 */
	public static String fileCrc32HexUpper(File targetFile) {
		String retHex = fileCrc32(targetFile);
		return retHex != null ? retHex.toUpperCase() : null;
	}

	/**
	 * 获取文件CRC32值
	 * 
	 * @param targetFile
	 *            目标文件
	 * @return Crc32 字符串
	 */
	public static String fileCrc32(File targetFile) {
		// There is no isFile test here: a missing path or a directory makes FileInputStream throw
		// FileNotFoundException, which is caught below and leads to null.
		try (FileInputStream fileInputStream = new FileInputStream(targetFile)) {
			CRC32 crc32 = new CRC32();
			CheckedInputStream checkedInputStream = new CheckedInputStream(
					fileInputStream, crc32);
			byte[] buffer = new byte[1024 * 4];
			// The loop body is empty because CheckedInputStream updates crc32 with every byte it
			// passes on; reading to the end is what computes the checksum.
			while (checkedInputStream.read(buffer) != -1) {
			}
			// Left-padded to the 8 characters of a CRC32.
			return String.format("%08x", crc32.getValue());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null on failure; the Hex wrappers pass it on.
		return null;
	}

	// ----------Directory----------//

	/**
	 * 遍历目录下文件，并返回所有文件md5Short的map（注意：大写字符被转换成小写字符）
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return md5Short的map key=文件路径，value= md5Short（例如：a1c24e3cb326971a）
	 */
	public static Map<String, String> md5ShortDirectory(File targetDirectory, boolean directoryRecursion) {
		// A path that is not a directory gives null, not an empty map, while a directory with no
		// readable files gives an empty map; callers must tell the two apart.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			// listFiles() returns null for an unreadable directory, and the loop then finds nothing.
			File[] childrens = targetDirectory.listFiles();
			String md5;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				// Without recursion a subdirectory fails the isFile test below as well, so it is
				// skipped entirely.
				if (children.isDirectory() && directoryRecursion) {
					// A subdirectory that is itself unreadable adds no entries.
					map.putAll(md5ShortDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					md5 = fileMd5Short(children);
					if (md5 != null) {
						// Keys come from getPath on each child, so they are relative or absolute
						// as targetDirectory was, and each path occurs once, so recursion cannot
						// overwrite entries.
						map.put(children.getPath(), md5);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件md5的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return md5的map key=文件路径，value= md5
	 */
	public static Map<String, String> md5Directory(File targetDirectory, boolean directoryRecursion) {
		// Same walk as md5ShortDirectory, storing the full 32-character lowercase MD5 of each
		// file.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String md5;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					// Recursion calls this same method, so nested files also get the full
					// lowercase form.
					map.putAll(md5Directory (children, directoryRecursion));
				} else if (children.isFile()) {
					md5 = fileMd5(children);
					if (md5 != null) {
						map.put(children.getPath(), md5);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件md5Short的map（注意：小写字符被转换成大写字符）
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return md5ShortUpper的map key=文件路径，value= md5ShortUpper（例如：A1C24E3CB326971A）
	 */
	public static Map<String, String> md5ShortUpperDirectory(File targetDirectory, boolean directoryRecursion) {
		// Same walk as md5ShortDirectory, but values are the uppercase 16-character slices.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String md5;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(md5ShortUpperDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					md5 = fileMd5ShortUpper(children);
					if (md5 != null) {
						map.put(children.getPath(), md5);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件md5Upper的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return md5Upper的map key=文件路径，value= md5Upper
	 */
	public static Map<String, String> md5UpperDirectory(File targetDirectory, boolean directoryRecursion) {
		// Same walk, storing the full 32-character uppercase MD5 of each file.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String md5;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(md5UpperDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					md5 = fileMd5Upper(children);
					if (md5 != null) {
						map.put(children.getPath(), md5);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件sha1Short的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return sha1Short的map key=文件路径，value= sha1Short（例如：a1c24e3cb326971a）
	 */
	public static Map<String, String> sha1ShortDirectory(File targetDirectory, boolean directoryRecursion) {
		// Same walk, storing the lowercase 16-character SHA-1 slice of each file.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String sha1;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(sha1ShortDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					sha1 = fileSha1Short(children);
					if (sha1 != null) {
						map.put(children.getPath(), sha1);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件sha1的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return sha1的map key=文件路径，value= sha1
	 */
	public static Map<String, String> sha1Directory(File targetDirectory, boolean directoryRecursion) {
		// Same walk, storing the full 40-character lowercase SHA-1 of each file.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String sha1;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(sha1Directory (children, directoryRecursion));
				} else if (children.isFile()) {
					sha1 = fileSha1(children);
					if (sha1 != null) {
						map.put(children.getPath(), sha1);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件sha1Short的map（注意：小写字符被转换成大写字符）
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return sha1ShortUpper的map key=文件路径，value= sha1ShortUpper（例如：A1C24E3CB326971A）
	 */
	public static Map<String, String> sha1ShortUpperDirectory(File targetDirectory, boolean directoryRecursion) {
		// Same walk, storing the uppercase 16-character SHA-1 slice of each file.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String sha1;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(sha1ShortUpperDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					sha1 = fileSha1ShortUpper(children);
					if (sha1 != null) {
						map.put(children.getPath(), sha1);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件sha1Upper的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return sha1Upper的map key=文件路径，value= sha1Upper
	 */
	public static Map<String, String> sha1UpperDirectory(File targetDirectory, boolean directoryRecursion) {
		// Same walk, storing the full 40-character uppercase SHA-1 of each file.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String sha1;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(sha1UpperDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					sha1 = fileSha1Upper(children);
					if (sha1 != null) {
						map.put(children.getPath(), sha1);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件crc32的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return crc32的map key=文件路径，value= crc32（例如：a1c24e3c）
	 */
	public static Map<String, String> crc32Directory(File targetDirectory, boolean directoryRecursion) {
		// Same walk, storing each file's 8-character lowercase CRC32.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String crc32;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(crc32Directory (children, directoryRecursion));
				} else if (children.isFile()) {
					// Files that fileCrc32 cannot open or read come back null and are left out of
					// the map.
					crc32 = fileCrc32HexLower(children);
					if (crc32 != null) {
						map.put(children.getPath(), crc32);
					}
				}
			}
		}
		return map;
	}

	/**
	 * 遍历目录下文件，并返回所有文件crc32Upper的map
	 * 
	 * @param targetDirectory
	 *            目标文件
	 * @param directoryRecursion
	 *            目录递归
	 * @return crc32Upper的map key=文件路径，value= crc32Upper（例如：A1C24E3C）
	 */
	public static Map<String, String> crc32UpperDirectory(File targetDirectory, boolean directoryRecursion) {
		// Same walk as crc32Directory, with uppercase 8-character values.
		Map<String, String> map = null;
		if (targetDirectory.isDirectory()) {
			map = new HashMap<String, String>();
			File[] childrens = targetDirectory.listFiles();
			String crc32;
			for (int i = 0; childrens != null && i < childrens.length; i++) {
				File children = childrens[i];
				if (children.isDirectory() && directoryRecursion) {
					map.putAll(crc32UpperDirectory (children, directoryRecursion));
				} else if (children.isFile()) {
					crc32 = fileCrc32HexUpper(children);
					if (crc32 != null) {
						map.put(children.getPath(), crc32);
					}
				}
			}
		}
		return map;
	}

}
