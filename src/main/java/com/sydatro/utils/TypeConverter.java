/*
 * Converts between Java primitives, strings and raw byte arrays, mostly for fixed-size binary
 * fields. Readers take an array and assemble a value, while writers put a value's bytes into a
 * caller-supplied buffer at an offset. Little-endian readers and writers pair up: byteToFloat with
 * copyFloatToByte, byteToInt with copyIntToByte, and byteToLong with copyLongToByte. The remaining
 * methods format or round numbers for display.
 */
package com.sydatro.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * The package name:com.sydatro.utils The class name:TypeConverter.java 数据类型转换类。
 * 转换类型有：byte[]与float，byte[]与String，byte[]与int，byte与字符串，byte[]与long等.
 */
public class TypeConverter
{

	// 4个byte[]到float(包含有符号数)
	// b[0]为低字节
	public static float byteToFloat(byte b[])
	{
		// Needs at least four bytes; b[3] supplies the sign and exponent bits.
		int i = (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
		        | (b[3] & 0xFF) << 24;
		return Float.intBitsToFloat(i);
	}

	// 把byte[]转成String
	public static String byteToString(byte b[])
	{
		String s = null;
		for (int i = 0; i < b.length; i++)
		{
			// Returns the bytes before the first zero, decoded with the platform charset; returns
			// null when b holds no zero byte.
			if (b[i] == 0)
			{
				byte[] tb = new byte[i];
				System.arraycopy(b, 0, tb, 0, tb.length);
				s = new String(tb);
				break;
			}
		}
		return s;
	}

	/**
	 * 把字节数组转换成整形(使用小端模式)
	 */
	public static int byteToInt(byte[] bArr)
	{
		// 把bArr的内容，转换到bb当中去。
		byte[] bb = new byte[4];
		// bArr may hold at most four bytes; for four bytes, bArr[3] becomes the highest byte.
		for (int i = bArr.length - 1; i >= 0; i--)
		{
			bb[bArr.length - 1 - i] = bArr[i];
		}
		int mask = 0xff;
		int temp = 0;
		int res = 0;
		for (int i = 0; i < 4; i++)
		{
			res <<= 8;
			temp = bb[i] & mask;
			res |= temp;
		}
		return res;
	}

	/**
	 * 把字节数组转换成整形(使用大端模式)
	 */
	public static int hexByteToInt(byte[] bArr)
	{
		// 把bArr的内容，转换到bb当中去。
		byte[] bb = new byte[4];
		// The reversed copy is read from bb[3] down, so bArr[0] ends up highest: {00,00,01,02}
		// gives 258.
		for (int i = bArr.length - 1; i >= 0; i--)
		{
			bb[bArr.length - 1 - i] = bArr[i];
		}
		int mask = 0xff;
		int temp = 0;
		int res = 0;
		for (int i = 3; i >= 0; i--)
		{
			res <<= 8;
			temp = bb[i] & mask;
			res |= temp;
		}
		return res;
	}

	/**
	 * 把字节数组转换成长整形(使用小端模式)
	 */
	public static long byteToLong(byte[] bArr)
	{
		long num = 0;
		// Needs at least eight bytes; bArr[7] is shifted in first and ends as the top byte.
		for (int i = 7; i >= 0; i--)
		{
			num <<= 8;
			num |= (bArr[i] & 0xff);
		}
		return num;
	}

	public static String byteToHexString(byte inByte)
	{
		// Masking makes the value unsigned, so -1 gives "FF" and 5 gives "05".
		String tmpString = Integer.toHexString(inByte & 0xFF).toUpperCase(
		        Locale.getDefault());
		if (tmpString.length() == 1)
			tmpString = '0' + tmpString;
		return tmpString;
	}

	// 将int类型拷贝到byte当中(采用小端模式--->低位在前)
	public static void copyIntToByte(byte[] dest, int pos, int ii)
	{
		for (int i = 0; i < 4; i++)
		{
			// dest needs room for indexes pos through pos+3.
			dest[i + pos] = (byte) (ii >> (8 * i));
		}
	}

	/**
	 * 将int类型拷贝到byte当中(采用大端模式--->高位在前)
	 */
	public static void copyIntToHexByte(byte[] dest, int pos, int ii)
	{
		// Fills dest[pos+3] back to dest[pos]: 258 gives 00 00 01 02.
		for (int i = 4 + pos; i > pos; i--)
		{
			int res = ii % 0x100;
			ii = ii / 0x100;
			dest[i - 1] = (byte) res;
		}
	}

	// 将int类型转换为大端模式hex字节
	public static byte[] intTohexBytes(int ii)
	{
		byte[] dest = new byte[4];
		for (int i = 4; i > 0; i--)
		{
			int res = ii % 0x100;
			// The cast keeps only the low eight bits of res, so a negative remainder still yields
			// the right byte.
			ii = ii >> 8;
			dest[i - 1] = (byte) res;
		}
		return dest;
	}
	
	// 将float类型拷贝到byte当中
	public static void copyFloatToByte(byte[] dest, int pos, float f)
	{
		int fbit = Float.floatToIntBits(f);
		byte b[] = new byte[4];
		// 以下4行将int转换为4个字节的byte数组，是大端模式
		for (int i = 0; i < 4; i++)
		{
			b[i] = (byte) (fbit >> (24 - i * 8));
		}
		// 以下将大端模式--->小端模式
		int len = b.length;
		byte[] dest2 = new byte[len];
		System.arraycopy(b, 0, dest2, 0, len);
		byte temp;
		for (int i = 0; i < len / 2; ++i)
		{
			temp = dest2[i];
			dest2[i] = dest2[len-i-1];
			dest2[len-i-1] = temp;
		}
		// The reversed order puts the low byte first, which byteToFloat reads back.
		System.arraycopy(dest2, 0, dest, pos, len);
	}

	// 将String类型拷贝到byte当中(len代表要拷贝的长度)
	public static void copyStringToByte(byte[] dest, int pos, String str,
	        int len)
	{
		byte[] ss = str.getBytes();
		int len1 = ss.length;
		// Copies at most len bytes and never pads, so a shorter string leaves the rest of dest as
		// it was.
		if (len1 <= len)
		{
			len = len1;
		}
		System.arraycopy(ss, 0, dest, pos, len);
	}

	// 将long类型拷贝到byte当中(采用小端模式--->低位在前)
	public static void copyLongToByte(byte[] dest, int pos, long val)
	{
		byte[] b =
		{ (byte) ((val)&0xff), (byte) ((val >> 8)&0xff),
				(byte) ((val >> 16)&0xff), (byte) ((val >> 24)&0xff),
				(byte) ((val >> 32)&0xff), (byte) ((val >> 40)&0xff),
				(byte) ((val >> 48)&0xff), (byte) ((val >> 56)&0xff) };
		for (int i = 0; i < 8; i++)
		{
			try
			{
				// If dest runs out, the bytes already written stay and the loop stops.
				dest[pos + i] = b[i];
			} catch (Exception e)
			{
				e.printStackTrace();
				break;
			}
		}
	}

	// 将long类型转换为byte[]
	public static byte[] longToBytes(long val)
	{
		byte[] b =
		{ (byte) ((val)&0xff), (byte) ((val >> 8)&0xff),
				(byte) ((val >> 16)&0xff), (byte) ((val >> 24)&0xff),
				(byte) ((val >> 32)&0xff), (byte) ((val >> 40)&0xff),
				(byte) ((val >> 48)&0xff), (byte) ((val >> 56)&0xff) };
		return b;
	}

	// 将int类型转换成字节数组
	public static byte[] intToHexByte(int number)
	{
		String hexString = Integer.toHexString(number);
		if (hexString == null || hexString.equals(""))
			return null;
		hexString = hexString.toUpperCase(Locale.getDefault());
		// 奇数位时补0，保证每两个字符组成一个字节
		if (hexString.length() % 2 != 0)
			hexString = "0" + hexString;
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++)
		{
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		// Results shorter than four bytes are zero-padded on the left, so 0x102 becomes
		// {00,00,01,02}.
		if (length != 4)
		{
			byte[] buffer = new byte[4];
			for (int i = 0; i < buffer.length; i++)
			{
				buffer[i] = (byte) 0;
			}
			System.arraycopy(d, 0, buffer, buffer.length - length, length);
			return buffer;
		}
		else
			return d;
	}

	// 把一个char转换成byte
	private static byte charToByte(char c)
	{
		// Gives a digit's index in this table; only upper-case digits are matched.
		String s = "0123456789ABCDEF";
		return (byte) s.indexOf(c);
	}

	// 将字符串转换成double类型
	public static Double stringToDouble(String str)
	{
		// An empty string is read as 0.0.
		if (("").equals(str))
		{
			str = "0";
		}
		return Double.valueOf(str);

	}

	// 将float类型转换成String类型，整数值不带小数部分
	public static String formatFloat(float f)
	{
		try
		{
			// Whole values are printed through long to drop ".0": 3.0f gives "3", 2.5f gives
			// "2.5".
			if (f % 1 == 0)
			{
				long d = (long) f;
				return "" + d;
			}
			else
			{
				return "" + f;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				return "";
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		return null;
	}

	// 将Double类型转换成String类型，整数值不带小数部分
	public static String formatDouble(double f)
	{
		try
		{
			if (f % 1 == 0)
			{
				long d = (long) f;
				return "" + d;
			}
			else
			{
				return "" + f;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				return "";
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		return null;
	}

	// 将float类型按小数位数四舍五入
	public static float floatScaleDecimal(float f, int decimal)
	{
		// new BigDecimal(f) holds the float's exact binary value, so 1.25f rounds half-up to one
		// place as 1.3.
		BigDecimal bd = new BigDecimal(f);
		float rtn = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP)
		        .floatValue();
		return rtn;
	}

	// 将float类型按小数位数格式化为字符串
	public static String floatScaleDecimaltoString(float f, int decimal)
	{
		String s = "";
		StringBuffer sb = new StringBuffer();
		if (decimal > 0)
		{
			// Two decimals build the pattern "##0.00", so 3.14159 prints as "3.14".
			sb.append("##0.");
			for (int i = 0; i < decimal; i++)
			{
				sb.append("0");
			}
		} else
		{
			// With zero or fewer decimals the pattern has no fraction part.
			sb.append("##0");
		}
		DecimalFormat fnum = new DecimalFormat(sb.toString());
		s = fnum.format(f);
		return s;
	}
}
