package com.cyvanix.digital.Utils;

/**
 * 对文字串的操作工具类
 */
public class TxtUtils {


    /**
     * 将字符串中的全角符号转换为半角符号
     * @param fullWidthStr 要转换的字符串
     */
      public static String fullToHalf(String fullWidthStr){
        StringBuilder outStrBuf = new StringBuilder();
        char c;
        for (int i = 0; i < fullWidthStr.length(); i++) {
            c = fullWidthStr.charAt(i);
            if (c==12288)
            {
                //全角空格为12288，半角空格为32

                c= (char) 32;
            }else {
               // For example, full-width 65313 becomes 65 ('A'). Characters outside 65281 to
               // 65374, other than 12288, are copied unchanged.
               if (c>65280&&c<65375)
            //其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
              c= (char) (c-65248);
            }
           outStrBuf.append(c);
        }
      return outStrBuf.toString();
    }

    /**
     * 截取切割符号之前的字符
     * @param StartStr 原字符串
     * @param cutting_mark 切割符号
     * @return 切割符号之前的字符串
     */
    public static String substringBef(String StartStr, String cutting_mark){
        // Uses the first occurrence of the mark. A missing mark makes indexOf return -1, and
        // substring throws.
        return StartStr.substring(0,StartStr.indexOf(cutting_mark));
    }
    /**
     * 截取切割符号之后的字符（按单个字符的切割符号计算）
     * @param amendStr 要修改的文字
     * @param cutting_mark 切割符号
     * @return 切割符号之后的字符串
     */
    public static String substringAft(String amendStr, String cutting_mark){
        // Skips one character past the prefix. With "a::b" and "::" the result is ":b".
        return amendStr.substring(TxtUtils.substringBef(amendStr,cutting_mark).length()+1,amendStr.length());
    }

}
