/*
 * Repayment arithmetic on BigDecimal: turning a yearly percentage rate into a monthly fraction,
 * the equal-installment monthly payment, the interest part of one installment, and simple
 * interest. Both installment methods start from toMonthlyRate and round their results to 2
 * decimals, half-even.
 */
package com.my089.activity.investment.touzidetail;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 还款计算
 */
public class Calculator {
    /**
     * 年利率(百分数)转换为月利率
     */
    public static BigDecimal toMonthlyRate(BigDecimal ratePerYear) {
        // Example: 12 (percent per year) becomes 0.12 / 12 = 0.0100000, kept to 7 decimals.
        return ratePerYear.multiply(new BigDecimal("0.01"))
                .divide(new BigDecimal("12"), 7, RoundingMode.HALF_EVEN);
    }

    /**
     * 计算等额本息
     * <p>
     * 等额本息：月还款额=贷款本金×月利率×（1+月利率）^还款月数/[（1+月利率）^还款月数-1]
     */
    public static BigDecimal calculateEqualInstallment(BigDecimal amount,
                                                       BigDecimal ratePerYear, int monthPeriod) {
        BigDecimal monthRate = toMonthlyRate(ratePerYear);
        // The power is taken in double and turned back into BigDecimal, so it carries only double
        // precision.
        BigDecimal powRate = BigDecimal.valueOf(Math.pow(
                BigDecimal.ONE.add(monthRate).doubleValue(), monthPeriod));

        // Example: 12000 at 12% over 12 months gives monthRate 0.01 and powRate about 1.126825, so
        // 120 × 1.126825 / 0.126825 ≈ 1066.19. A rate of 0 or a period of 0 makes the divisor
        // zero, and BigDecimal.divide throws ArithmeticException.
        return amount
                .multiply(monthRate)
                .multiply(powRate)
                .divide(powRate.subtract(BigDecimal.ONE), 2,
                        RoundingMode.HALF_EVEN);
    }

    /**
     * 计算等额本息第 fromPeriod 期的利息
     * <p>
     * 当期利息=贷款本金×月利率×[（1+月利率）^还款月数-（1+月利率）^(期数-1)]/[（1+月利率）^还款月数-1]
     */
    public static BigDecimal calculateInstallmentFromPeriod(BigDecimal amount,
                                                            BigDecimal ratePerYear,
                                                            int monthPeriod,
                                                            int fromPeriod) {
        BigDecimal monthRate = toMonthlyRate(ratePerYear);
        BigDecimal powMonthPeriodRate = BigDecimal.valueOf(Math.pow(
                BigDecimal.ONE.add(monthRate).doubleValue(), monthPeriod));
        BigDecimal powFromPeriodRate = BigDecimal.valueOf(Math.pow(
                BigDecimal.ONE.add(monthRate).doubleValue(), fromPeriod - 1));

        // Example: with the same 12000, 12% and 12 months, fromPeriod 1 makes the bracket equal
        // the divisor, leaving 12000 × 0.01 = 120.00 interest for the first month.
        return amount
                .multiply(monthRate)
                .multiply(powMonthPeriodRate.subtract(powFromPeriodRate))
                .divide(powMonthPeriodRate.subtract(BigDecimal.ONE), 2,
                        RoundingMode.HALF_EVEN);
    }

    /**
     * 计算利息：本金×利率×期数/100
     */
    public static BigDecimal calculateSimpleInterest(BigDecimal amount,
                                                     BigDecimal ratePerYear, int number) {
        // ratePerYear is a percentage, hence the division by 100; example: 10000 × 5 × 1 / 100 =
        // 500.00.
        return amount.multiply(ratePerYear).multiply(new BigDecimal(number))
                .divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN);
    }

}
