/*
 * Copies one file into a new single-entry ZIP archive, or one named entry of an archive out to a
 * file, reporting success as a boolean instead of throwing. Both methods first create the target's
 * parent directories and the target file, then stream data in 4 KB blocks and close their streams
 * in finally. Any exception in between sets the result to false.
 */
package app.bluetooth.manager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/*
	 * ZIP压缩文件
	 * 
	 * @param input 被压缩文件
	 * @param output 输出压缩文件
	 * @return true：压缩成功，false：压缩失败 output后缀为.zip
	 */
	public static boolean zipFile(File input, File output) {
		boolean flag = true;
		BufferedInputStream bis = null;
		ZipOutputStream zos = null;
		try {
			// Preparation runs only when output is missing; an existing output is simply
			// overwritten by the FileOutputStream below.
			if (!output.exists()) {
				File parentFilePath = new File(output.getParent());
				if (!parentFilePath.exists()) {
					flag = parentFilePath.mkdirs();
					if (!flag) {
						return flag;
					}
				}
				if (!output.exists()) {
					flag = output.createNewFile();
					if (!flag) {
						return flag;
					}
				}
			}
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
			bis = new BufferedInputStream(new FileInputStream(input), 4096);
			// The entry is named after the input's bare file name without directories, which is
			// the name unzipEntry looks up.
			zos.putNextEntry(new ZipEntry(input.getName()));
			byte data[] = new byte[4096];
			int count;
			while (-1 != (count = bis.read(data))) {
				zos.write(data, 0, count);
			}

		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			try {
				if (zos != null) {
					// Closing the ZipOutputStream finishes the entry and writes the archive's
					// central directory, so the output becomes a complete ZIP only after this
					// call.
					zos.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 获取压缩文件中的一個文件
	 * 
	 * @param zipSource
	 *            zip压缩包文件地址
	 * @param desFile
	 *            指定要取得的文件
	 * @return true：成功，false：失败
	 */
	public static boolean unzipEntry(File zipSource, File desFile) {
		boolean flag = true;
		ZipFile zipFile = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			File parentFilePath = new File(desFile.getParent());
			if (!parentFilePath.exists()) {
				flag = parentFilePath.mkdirs();
				if (!flag) {
					return flag;
				}
			}
			// The destination file is created before the archive is opened, so a failure later on
			// can leave an empty or partial file in place.
			if (!desFile.exists()) {
				flag = desFile.createNewFile();
				if (!flag) {
					return flag;
				}
			}
			zipFile = new ZipFile(zipSource);
			// The lookup uses desFile's bare name, so desFile must be named after a top-level
			// entry, such as one written by zipFile.
			ZipEntry zipEntry = zipFile.getEntry(desFile.getName());
			in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
			out = new BufferedOutputStream((new FileOutputStream(desFile)));
			int count;
			byte[] data = new byte[4096];
			while (true) {
				count = in.read(data);
				if (-1 == count) {
					break;
				}
				out.write(data, 0, count);
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			try {
				// out is closed first so its buffered bytes are flushed to desFile before the
				// input side is released.
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return flag;
	}
}
