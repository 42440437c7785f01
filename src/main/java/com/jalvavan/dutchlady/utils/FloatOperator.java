/*
 * Does add, subtract, multiply or divide on two numbers through BigDecimal to avoid binary float
 * error, then returns a double. Every overload turns its double arguments into decimal strings and
 * hands off to the String version, which does the arithmetic.
 */
package com.jalvavan.dutchlady.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 经过二进制转换,float类型浮点数计算会有误差
 */
public class FloatOperator {
    /**
     * 加法
     */
    public static final int OPERATOR_ADD = 1;
    /**
     * 减法
     */
    public static final int OPERATOR_SUB = 2;
    /**
     * 乘法
     */
    public static final int OPERATOR_MUT = 3;
    /**
     * 除法
     */
    public static final int OPERATOR_DIV = 4;

    /**
     * double为基本类型
     */
    public static final double FloatOperator(double numLeft, double numRight, int operator) {
        // String.valueOf gives the short decimal form, so 0.1 becomes "0.1" and BigDecimal holds
        // exactly 0.1 rather than the binary expansion new BigDecimal(double) would keep.
        return FloatOperator(String.valueOf(numLeft), String.valueOf(numRight), operator);
    }

    public static final double FloatOperator(String numLeft, double numRight, int operator) {
        return FloatOperator(numLeft, String.valueOf(numRight), operator);
    }

    public static final double FloatOperator(double numLeft, String numRight, int operator) {
        return FloatOperator(String.valueOf(numLeft), numRight, operator);
    }

    /**
     * @param numLeft  左边数值
     * @param numRight 右边数值
     * @param operator 运算符
     * @return 计算结果 double值
     */
    public static final double FloatOperator(String numLeft, String numRight, int operator) {

        // A string that is not a plain number, including "NaN" or "Infinity" from a double, makes
        // this constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(numLeft);
        BigDecimal b2 = new BigDecimal(numRight);
        // Starting from the left operand means an unknown operator code returns numLeft unchanged.
        BigDecimal op = b1;

        switch (operator) {
            case OPERATOR_ADD:
                op = b1.add(b2);
                break;
            case OPERATOR_SUB:
                op = b1.subtract(b2);
                break;
            case OPERATOR_MUT:
                op = b1.multiply(b2);
                break;
            case OPERATOR_DIV:
                // Rounded to a double's 16 digits, so 1 / 3 has a quotient; a zero divisor still
                // throws ArithmeticException.
                op = b1.divide(b2, MathContext.DECIMAL64);
                break;
            default:
                break;
        }

        // Converting back only at the end keeps the sum exact; for example, 0.1 + 0.2 is computed
        // as 0.3 and returned as 0.3, not 0.30000000000000004.
        return op.doubleValue();
    }
}
