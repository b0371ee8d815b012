/*
 * Turns decimal amount strings into uppercase Chinese money wording and into fixed-precision
 * display strings. An instance is built from one amount. The constructor pads a bare leading "."
 * to "0." and fills a digit list. getTurnMoneys then reads the stored amount, splits it into
 * integer and fraction parts, and spells them with getTurnMoneyWord for digits and getTurns for
 * place units. getPrintNumbers and getTurnMoneys both write to the instance's shared output buffer
 * and part fields, so overlapping calls on one instance would mix their results. The static
 * methods keep no state and pad, group or round numbers for display or input fields.
 */
package com.milatec.pf.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class TurnMoney {

    /**
     * Amount given to the constructor, after a bare leading "." has been prefixed with "0"; it is
     * empty for the no-argument constructor.
     */
    private String money = new String();

    /**
     * Unit character last chosen by getTurns; it persists between calls because getTurns leaves it
     * unchanged for places it has no case for.
     */
    private String moneyD = new String();

    private String moneyF = new String();

    /**
     * Single-character strings of the amount's digits, integer part then fraction, padded to at
     * least two fraction entries; each getMoneyVector(String) call appends, so the vector grows on
     * repeated calls.
     */
    private Vector moneyVector = new Vector();

    /**
     * Output buffer, replaced at the start of getPrintNumbers and getTurnMoneys.
     */
    private StringBuffer moneyA = new StringBuffer();

    /**
     * Integer and fraction parts of the last amount split by getPrintNumbers or getTurnMoneys;
     * getTurnMoneys sets the fraction to "none" when it is all zeros.
     */
    private String moneyBefore = new String();

    private String moneyAfter = new String();

    public TurnMoney() throws Exception {
    }

    /**
     * A null amount throws NullPointerException at the first indexOf; ".5" is stored as "0.5" and
     * puts "0", "5", "0" into moneyVector.
     */
    public TurnMoney(String money) throws Exception {
        if ((money.indexOf(".") != -1)
                && (money.substring(0, money.indexOf(".")).equals("")))
            money = "0" + money;
        this.money = money;
        getMoneyVector(money);
    }

    /**
     * Pads the fraction of y to two digits without rounding or grouping: "5.3" gives "5.30", ".7"
     * gives "0.70" and "12" gives "12.00", while "1.234" keeps all three digits. A null y throws
     * inside the try, and the empty buffer is returned.
     */
    public String getPrintNumbers(String y) {
        moneyA = new StringBuffer();
        try {
            if (y.indexOf(".") != -1) {
                moneyBefore = y.substring(0, y.indexOf("."));
                moneyAfter = y.substring(y.indexOf(".") + 1, y.length());
                if (moneyBefore.length() == 0)
                    moneyA.append("0");
                else
                    moneyA.append(moneyBefore);
                moneyA.append(".");
                for (int i = 0; i < moneyAfter.length(); i++) {
                    moneyA.append(moneyAfter.charAt(i) + "");
                    // A one-digit fraction has "0" written after its single character.
                    if (moneyAfter.length() == 1) {
                        moneyA.append("0");
                    } else if (moneyAfter.length() == 0) {
                        moneyA.append("00");
                    }

                }
                // A trailing "." with no digits, as in "8.", becomes "8.00".
                if (moneyAfter.length() == 0)
                    moneyA.append("00");
            } else {
                moneyA.append(y);
                moneyA.append(".");
                moneyA.append("00");
            }
        } catch (Exception e) {
        }
        return moneyA.toString();
    }

    /**
     * Formats y with comma thousands groups and at least two fraction digits by building the text
     * backwards and reversing it at the end. Null or empty y gives "". Text that BigDecimal cannot
     * parse throws NumberFormatException, because the parse is outside the try. Example
     * "-1234567.5": the sign is set aside, fraction "5" is pushed as "05", then "." and the
     * integer digits from the right with commas, giving "05.765,432,1-", which reverses to
     * "-1,234,567.50".
     */
    public static String getNumbers(String y) {
        if (y == null || y.equalsIgnoreCase("")) {
            return "";
        } else {
            // The BigDecimal round trip normalises the text, for instance dropping a leading "+".
            java.math.BigDecimal bd = new java.math.BigDecimal(y);
            y = bd.toString();

            StringBuffer moneyA = new StringBuffer();
            String moneyBefore;
            String moneyAfter = null;
            String minus = null;
            try {
                if (y.indexOf("-") == 0) {
                    minus = y.substring(0, 1);
                    y = y.substring(1);
                }
                if (y.indexOf(".") != -1) {
                    moneyBefore = y.substring(0, y.indexOf("."));
                    if (moneyBefore.equals(""))
                        moneyBefore = "0";
                    moneyAfter = y.substring(y.indexOf(".") + 1, y.length());
                    // Fraction digits are pushed last first so the reversal restores their order;
                    // a single digit gets "0" pushed before it, which ends up after it.
                    for (int i = moneyAfter.length() - 1; i >= 0; i--) {
                        if (moneyAfter.length() == 1)
                            moneyA.append("0");
                        moneyA.append(moneyAfter.charAt(i) + "");
                    }
                    moneyA.append(".");
                    for (int i = 0; i < moneyBefore.length(); i++) {
                        moneyA.append(moneyBefore.charAt(moneyBefore.length()
                                - 1 - i)
                                + "");
                        // Integer digits are pushed from the least significant; a comma follows
                        // every third pushed digit only when more digits remain, so "123" gets
                        // none and "1234" gets one.
                        if (i > 1 && (i + 1) % 3 == 0
                                && (i + 1) < moneyBefore.length()) {
                            moneyA.append(",");
                        }
                    }
                } else {
                    // With no point, the fraction "00" is pushed before the reversed integer
                    // digits, so "1000" gives "1,000.00".
                    moneyA.append("00.");
                    for (int i = 0; i < y.length(); i++) {
                        moneyA
                                .append(y.charAt(y.length() - 1 - i) + "");
                        if (i > 1 && (i + 1) % 3 == 0 && (i + 1) < y.length()) {
                            moneyA.append(",");
                        }
                    }
                }
            } catch (Exception e) {
            }
            // The sign goes last into the buffer so that the reversal puts it in front.
            if (minus != null) {
                moneyA.append(minus);
            }
            return moneyA.reverse().toString();
        }
    }

    /**
     * Works as getNumbers, except that the separator appended is empty, so digits are not grouped:
     * "-1234567.5" gives "-1234567.50".
     */
    public static String getNumbersInput(String y) {
        if (y == null || y.equalsIgnoreCase("")) {
            return "";
        } else {
            java.math.BigDecimal bd = new java.math.BigDecimal(y);
            y = bd.toString();
            StringBuffer moneyA = new StringBuffer();
            String moneyBefore;
            String moneyAfter = null;
            String minus = null;
            try {
                if (y.indexOf("-") == 0) {
                    minus = y.substring(0, 1);
                    y = y.substring(1);
                }
                if (y.indexOf(".") != -1) {
                    moneyBefore = y.substring(0, y.indexOf("."));
                    if (moneyBefore.equals(""))
                        moneyBefore = "0";
                    moneyAfter = y.substring(y.indexOf(".") + 1, y.length());
                    for (int i = moneyAfter.length() - 1; i >= 0; i--) {
                        if (moneyAfter.length() == 1)
                            moneyA.append("0");
                        moneyA.append(moneyAfter.charAt(i) + "");
                    }
                    moneyA.append(".");
                    for (int i = 0; i < moneyBefore.length(); i++) {
                        moneyA.append(moneyBefore.charAt(moneyBefore.length()
                                - 1 - i)
                                + "");
                        if (i > 1 && (i + 1) % 3 == 0
                                && (i + 1) < moneyBefore.length()) {
                            moneyA.append("");
                        }
                    }
                } else {
                    moneyA.append("00.");
                    for (int i = 0; i < y.length(); i++) {
                        moneyA
                                .append(y.charAt(y.length() - 1 - i) + "");
                        if (i > 1 && (i + 1) % 3 == 0 && (i + 1) < y.length()) {
                            moneyA.append("");
                        }
                    }
                }
            } catch (Exception e) {
            }
            if (minus != null) {
                moneyA.append(minus);
            }
            return moneyA.reverse().toString();
        }
    }

    /**
     * Rounds x to exactly t fraction digits with the default-locale NumberFormat, which also
     * applies that locale's grouping. In a locale grouping with commas, 1234.5 with t = 2 gives
     * "1,234.50". If formatting throws, the message is printed and "0.0" is returned.
     */
    public static String getNumberAll(double x, int t) {
        NumberFormat nf = NumberFormat.getInstance();
        String over = "0.0";
        String p = String.valueOf(x);
        // NaN is detected through its string form and formatted as zero.
        if (p.equals("NaN"))
            x = 0.0;
        try {
            nf.setMaximumFractionDigits(t);
            nf.setMinimumFractionDigits(t);
            over = nf.format(x);
        } catch (Exception e) {
            System.out.println("TurnMoney eror:" + e.toString());
        }
        return over;
    }

    /**
     * Works as getNumberAll, then removes every comma, so 1234.5 with t = 2 gives "1234.50" in a
     * comma-grouping locale.
     */
    public static String getNumberAllInput(double x, int t) {
        NumberFormat nf = NumberFormat.getInstance();
        String over = "0.0";
        String p = String.valueOf(x);
        if (p.equals("NaN"))
            x = 0.0;
        try {
            nf.setMaximumFractionDigits(t);
            nf.setMinimumFractionDigits(t);
            over = nf.format(x);

            over = over.replaceAll(",", "");

        } catch (Exception e) {
            System.out.println("TurnMoney eror:" + e.toString());
        }
        return over;
    }

    /**
     * Null or empty c counts as "0". Other text is parsed by Double.parseDouble outside the try,
     * so unparsable text throws NumberFormatException, while "NaN" parses and is then formatted as
     * zero.
     */
    public static String getNumberAllInput(String c, int t) {
        NumberFormat nf = NumberFormat.getInstance();
        if (c == null || c.equals("")) {
            c = "0";
        }
        double x = Double.parseDouble(c);

        String over = "0.0";
        String p = String.valueOf(x);
        if (p.equals("NaN"))
            x = 0.0;
        try {
            nf.setMaximumFractionDigits(t);
            nf.setMinimumFractionDigits(t);
            over = nf.format(x);

            over = over.replaceAll(",", "");

        } catch (Exception e) {
            System.out.println("TurnMoney eror:" + e.toString());
        }
        return over;
    }

    /**
     * Formats a decimal string to exactly t fraction digits, passing the value as a BigDecimal
     * rather than a double; grouping follows the default locale and nothing is removed. Text the
     * BigDecimal constructor rejects throws from this method.
     */
    public static String getNumberAllTemp(String x, int t) {
        NumberFormat nf = NumberFormat.getInstance();
        try {
            nf.setMaximumFractionDigits(t);
            nf.setMinimumFractionDigits(t);
        } catch (Exception e) {
        }
        // NumberFormat cannot format a String directly, so parse it first
        return nf.format(new BigDecimal(x));
    }

    /**
     * Splits money on "." and appends every character of each part to moneyVector, then pads so at
     * least two fraction entries follow: "12.5" adds "1","2","5","0" and "12" adds
     * "1","2","0","0". Entries go after whatever the vector already holds, and the constructor has
     * already filled it once. Exceptions are swallowed, and the vector is returned as far as it
     * got.
     */
    public Vector getMoneyVector(String money) {
        try {
            if (money.indexOf(".") != -1) {
                StringTokenizer ss = new StringTokenizer(money, ".");
                while (ss.hasMoreTokens()) {
                    moneyF = ss.nextToken().toString();
                    for (int i = 0; i < moneyF.length(); i++) {
                        moneyVector.add(moneyF.charAt(i) + "");
                    }
                }
                // Only a one-digit fraction is padded; longer fractions are kept whole.
                if (money
                        .substring(money.indexOf(".") + 1, money.length())
                        .length() == 1) {

                    moneyVector.add("0");
                }

            }

            else {
                for (int i = 0; i < money.length(); i++) {
                    moneyVector.add(money.charAt(i) + "");
                }
                moneyVector.add("0");
                moneyVector.add("0");
            }
        } catch (Exception e) {
        }
        return moneyVector;
    }

    /**
     * Maps a digit string to its uppercase Chinese numeral. Any value other than 0 to 8, including
     * 9, yields 玖, and non-numeric text throws NumberFormatException.
     */
    public String getTurnMoneyWord(String s) {
        int i = Integer.parseInt(s);
        switch (i) {
        case 0:
            return "零";

        case 1:
            return "壹";

        case 2:
            return "贰";

        case 3:
            return "叁";

        case 4:
            return "肆";

        case 5:
            return "伍";

        case 6:
            return "陆";

        case 7:
            return "柒";

        case 8:
            return "捌";

        default:
            return "玖";

        }
    }

    /**
     * i counts digit places from the right, with units as 1. Places 5 and 9 give 万 and 亿, and the
     * 拾, 佰, 仟 cycle restarts after each. For 1 or any place above 12, moneyD is not reassigned, so
     * the unit from the previous call (empty before the first) is returned.
     */
    public String getTurns(int i) {
        switch (i) {
        case 2:
            moneyD = "拾";
            break;

        case 3:
            moneyD = "佰";
            break;

        case 4:
            moneyD = "仟";
            break;

        case 5:
            moneyD = "万";
            break;

        case 6:
            moneyD = "拾";
            break;

        case 7:
            moneyD = "佰";
            break;

        case 8:
            moneyD = "仟";
            break;

        case 9:
            moneyD = "亿";
            break;

        case 10:
            moneyD = "拾";
            break;

        case 11:
            moneyD = "佰";
            break;

        case 12:
            moneyD = "仟";
            break;

        default:
            break;
        }
        return moneyD.toString();
    }

    /**
     * Spells the stored amount in uppercase Chinese money form: integer digits with place units
     * and 元, then 角 and 分 from the first two fraction digits, then 整 when there is no fraction or
     * it does not have exactly two digits. Trace "10203": 壹 and 万 for the first digit, 零 before
     * 贰佰, 零 before 叁, then 元 and 整, giving 壹万零贰佰零叁元整. Exceptions are printed and the text built so
     * far is returned.
     */
    public String getTurnMoneys() {
        moneyA = new StringBuffer();
        try {
            if (money.indexOf(".") != -1) {
                moneyBefore = money.substring(0, money.indexOf("."));
                moneyAfter = money.substring(money.indexOf(".") + 1, money
                        .length());
            } else {
                moneyBefore = money;
                moneyAfter = "0";
            }
            // A fraction of all zeros, as in "5.00", is marked "none" so no 角 or 分 is written. An
            // empty fraction, as in "8.", fails to parse and ends the method through the catch.
            if (new Long(moneyAfter).longValue() == 0)
                moneyAfter = "none";
            // A zero amount, "0" or "0.00", is written as 零元 followed by 整.
            if (moneyBefore.length() == 1
                    && moneyBefore.charAt(0) == '0'
                    && moneyAfter.equals("none")) {
                moneyA.append("零");
                moneyA.append("元");
            } else {
                for (int i = 0; i < moneyBefore.length(); i++) {

                    // A non-zero digit gets its numeral and, unless it is the last digit, the unit
                    // for its place.
                    if (moneyBefore.charAt(i) != '0') {
                        moneyA.append(getTurnMoneyWord(moneyBefore.charAt(i)
                                + ""));
                        if (moneyBefore.length() != i + 1) {
                            moneyA.append(getTurns(moneyBefore.length() - i));
                        }
                    } else {
                        // The 万 unit is written even when its own digit is zero, for 6 or more
                        // digits when its group is not all zeros: "100000" gives 壹拾万元整.
                        if ((moneyBefore.length() - i) == 5
                                && moneyBefore.length() > 5
                                && (moneyBefore.length() < 9 || Long.parseLong(moneyBefore
                                        .substring(moneyBefore.length() - 8,
                                                moneyBefore.length() - 4)) != 0)) {
                            moneyA.append("万");

                        }
                        // 亿 is written for a zero in the ninth place from the right whenever there
                        // are more than nine digits.
                        if ((moneyBefore.length() - i) == 9
                                && moneyBefore.length() > 9
                                ){
                            moneyA.append("亿");
                        }
                        // One 零 marks a run of zeros. It is written at the run's last zero, and
                        // only when a non-zero digit follows, so trailing zeros write nothing.
                        if (moneyBefore.length() != i + 1
                                && moneyBefore.charAt(i + 1) != '0') {
                            moneyA.append("零");
                        }

                    }
                }
                // 元 is left out when the integer part is just "0", so "0.5" gives 伍角整.
                if (moneyBefore.length() != 1 || moneyBefore.charAt(0) != '0')
                    moneyA.append("元");
            }
            if (!moneyAfter.equals("none")) {
                for (int i = 0; i < moneyAfter.length(); i++) {
                    // A zero first fraction digit writes 零 only when the integer part does not
                    // start with '0': "12.05" gives 壹拾贰元零伍分.
                    if (i == 0) {
                        if (moneyAfter.charAt(i) != '0') {
                            moneyA.append(getTurnMoneyWord(moneyAfter.charAt(i)
                                    + ""));
                            moneyA.append("角");
                        } else if (moneyBefore.charAt(0) != '0') {
                            moneyA.append("零");

                        }
                    }

                    // Fraction digits after the second are never spelled.
                    if (i == 1 && moneyAfter.charAt(i) != '0') {
                        moneyA.append(getTurnMoneyWord(moneyAfter.charAt(i)
                                + ""));
                        moneyA.append("分");
                    }
                }
            }
            // A two-digit fraction gets no 整 even when its second digit is zero: "12.50" gives
            // 壹拾贰元伍角.
            if (moneyAfter.equals("none") || moneyAfter.length() != 2) {
                moneyA.append("整");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moneyA.toString();
    }

    /**
     * Returns the live vector rather than a copy, so changes through it affect this instance.
     */
    public Vector getMoneyVector() {
        return moneyVector;
    }

    public void setMoneyVector(Vector vector) {
        moneyVector = vector;
    }

    /**
     * Returns the amount as stored, including any "0" added by the constructor.
     */
    public String getMoney() {
        return money;
    }

}
