/*
 * Computes the total loan interest for a repayment type code by walking the schedule period by
 * period and summing each period's interest. Most per-period amounts are rounded to two decimals
 * with half-even rounding. The static helpers addMonths and daysBetween give calendar-exact day
 * counts for the day-based types, and Calculator supplies the monthly rates, installment figures
 * and simple interest. Type codes 0–4, 6 and 7 each have their own branch; any other code returns
 * zero.
 */
package com.my089.activity.investment;

import com.my089.activity.investment.touzidetail.Calculator;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculateInterest {

    private static CalculateInterest instance;

    /**
     * Each constant's value is the int code that calculateInterest compares with its type
     * argument.
     */
    private enum RepaymentType {

        INSTALMENT_BY_MONTH(0, "按月分期还款"),//按月分期
        ONCE_OFF_BY_DAY(1, "按天一次性还款"),//按天一次性
        INSTALMENT_BY_QUARTER(2, "按季分期还款"),//按季分期
        INSTALMENT_BY_MONTH_FOR_ONCE(3, "按月到期全额还款"),//按月到期全额
        INSTALMENT_BY_MONTH_FOR_DAY(4, "按天计息到期还款"),//按天计息到期
        INSTALMENT_BY_QUARTER_FOR_DAY(5, "按天计息按季还款"),//按天计息按季
        ONCE_OFF_BY_DAY_FOR_PI(6, "一次性还本付息"),//一次性还本付息
        ONCE_OFF_BY_DAY_FOR_DENG_E_BEN_JIN(7, "等额本金");//等额本金
        int value;
        String description;

        RepaymentType(int value, String description) {
            this.value = value;
            this.description = description;
        }

        public int getValue() {
            return value;
        }
    }

    public static int daysBetween(Date smdate, Date bdate) {
        // Either date being null gives 0.
        if (smdate == null || bdate == null)
            return 0;
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so only calendar days
        // count.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days;
        // Rounding instead of truncating keeps a day that a daylight-saving shift lengthens or
        // shortens at one. The result is negative when bdate is before smdate.
        between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        return Integer.parseInt(String.valueOf(between_days));
    }


    public static CalculateInterest getInstance() {
        // Creates the shared instance on the first call and returns the same one afterwards.
        if (instance == null) {
            instance = new CalculateInterest();
        }
        return instance;
    }

    public static Date addMonths(Date startTime, int numberOfMonths) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(startTime);
        // Calendar clamps to the last day of the month, so day 31 plus one month in a 30-day month
        // gives day 30.
        cal1.add(Calendar.MONTH, numberOfMonths);
        return cal1.getTime();
    }

    /////////////////利息计算结果////////////////////////////

    /**
     * 利息
     *
     * @param amount     借款金额
     * @param yield      年利率(%)
     * @param time       借款期限
     * @param type       还款方式
     * @param createTime 标开始时间
     * @return 计算结果金额
     */
    public BigDecimal calculateInterest(BigDecimal amount, //借款金额
                                        BigDecimal yield, //年利率(%)
                                        int time, //借款期限
                                        int type, //类型
                                        Date createTime) {
        // Stays zero for type codes without a branch, such as 5.
        BigDecimal totalInterest = BigDecimal.ZERO;
        if (type == RepaymentType.INSTALMENT_BY_MONTH.getValue()) {//按月等额本息
            BigDecimal equalInstallment = BigDecimal.ZERO;
            BigDecimal equalPrincipal = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal totalAmount = BigDecimal.ZERO;
            BigDecimal dividend = BigDecimal.ZERO;
            BigDecimal monthRate = BigDecimal.ZERO;
            for (int i = 1; i <= time; i++) {
                if (i < time) {
                    // Periods before the last take their interest from Calculator. equalPrincipal
                    // adds up installment minus interest, which is the principal repaid so far.
                    interest = Calculator.calculateInstallmentFromPeriod(amount, yield, time, i);
                    equalPrincipal = equalPrincipal.add(Calculator.calculateEqualInstallment(amount, yield, time).subtract(interest));
                    amount.subtract(equalPrincipal);
                } else {//最后一期
                    // The last period charges one month's interest on the principal still
                    // outstanding.
                    interest = amount.subtract(equalPrincipal).multiply(Calculator.toMonthlyRate(yield)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                }

                totalInterest = totalInterest.add(interest);
            }
        } else if (type == RepaymentType.ONCE_OFF_BY_DAY.getValue()) {//按天一次性还款(本金*日利率*天数)
            // In this branch time is a count of days, and the annual yield becomes a daily rate at
            // ten decimals.
            return Calculator.calculateSimpleInterest(amount, yield.divide(new BigDecimal("365"), 10, BigDecimal.ROUND_HALF_EVEN), time);
        } else if (type == RepaymentType.INSTALMENT_BY_QUARTER.getValue()) {//按季分期还款
            BigDecimal equalInstallment = BigDecimal.ZERO;
            BigDecimal equalPrincipal = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal totalAmount = BigDecimal.ZERO;
            BigDecimal dividend = BigDecimal.ZERO;
            BigDecimal monthRate = BigDecimal.ZERO;
            BigDecimal principal = BigDecimal.ZERO;
            BigDecimal currentPrincipal = BigDecimal.ZERO;

            for (int i = 1; i <= time; i++) {
                currentPrincipal = BigDecimal.ZERO;
                // Principal is repaid only on every third period. For example, 12000 over 6
                // periods repays 6000 at period 3 and the remaining 6000 at period 6. Over 4
                // periods, period 3 has fewer than three periods left, so it repays all 12000 and
                // period 4 charges no interest.
                if (i % 3 == 0) {//每三期还等额本金，最后一期还全部剩余本金
                    if (time - i >= 3) {//没有结束
                        currentPrincipal = amount.multiply(new BigDecimal("3")).divide(new BigDecimal(time), 2, BigDecimal.ROUND_HALF_EVEN);
                    } else {//结束了，就将本金全部还完
                        currentPrincipal = amount.subtract(equalPrincipal);
                    }
                }

                // BigDecimal is immutable, so amount stays the original principal. Interest is
                // charged on the balance before this period's principal is subtracted, so period 3
                // still pays on the full amount.
                interest = amount.subtract(equalPrincipal).multiply(Calculator.toMonthlyRate(yield)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                totalAmount = amount.subtract(equalPrincipal).subtract(currentPrincipal.setScale(2, BigDecimal.ROUND_HALF_EVEN));//当前剩余待还本金
                equalPrincipal = equalPrincipal.add(currentPrincipal.setScale(2, BigDecimal.ROUND_HALF_EVEN));
                totalInterest = totalInterest.add(interest);
            }

        } else if (type == RepaymentType.INSTALMENT_BY_MONTH_FOR_ONCE.getValue()) {//按月到期全额还款
            BigDecimal equalInstallment = BigDecimal.ZERO;
            BigDecimal equalPrincipal = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal totalAmount = BigDecimal.ZERO;
            BigDecimal dividend = BigDecimal.ZERO;
            BigDecimal monthRate = BigDecimal.ZERO;
            for (int i = 1; i <= time; i++) {
                // Interest only on the full amount each month, so the total is time multiplied by
                // one rounded monthly interest.
                interest = amount.multiply(Calculator.toMonthlyRate(yield)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                if (i == time) {//最后一期
                    totalAmount = BigDecimal.ZERO;
                }
                totalInterest = totalInterest.add(interest);
            }
        } else if (type == RepaymentType.INSTALMENT_BY_MONTH_FOR_DAY.getValue()) {//按天计息到期还款
            BigDecimal equalInstallment = BigDecimal.ZERO;
            BigDecimal equalPrincipal = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal totalAmount = BigDecimal.ZERO;
            BigDecimal dividend = BigDecimal.ZERO;
            BigDecimal monthRate = BigDecimal.ZERO;
            Date prevDate = createTime;
            Date currentDate = createTime;
            for (int i = 1; i <= time; i++) {
                // Each due date is counted from createTime and not from the previous due date, so
                // month-end clamping does not build up from one month to the next.
                currentDate = addMonths(createTime, i);
                int days = daysBetween(prevDate, currentDate);
                // The formula is amount × days × yield% / 365, rounded each month. For example,
                // 10000 at 12 over 31 days gives 10000×31×12×0.01/365 = 101.92.
                interest = amount.multiply(new BigDecimal(days)).multiply(yield)
                        .multiply(new BigDecimal("0.01")).divide(new BigDecimal("365"), 2, BigDecimal.ROUND_HALF_EVEN);
                prevDate = currentDate;
                if (i == time) {//最后一期
                    totalAmount = BigDecimal.ZERO;
                }
                totalInterest = totalInterest.add(interest);
            }
        } else if (type == RepaymentType.ONCE_OFF_BY_DAY_FOR_DENG_E_BEN_JIN.getValue()) {//等额本金
            BigDecimal equalInstallment = BigDecimal.ZERO;
            BigDecimal first = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal totalAmount = BigDecimal.ZERO;
            BigDecimal dividend = BigDecimal.ZERO;
            BigDecimal avgValue = BigDecimal.ZERO;
            BigDecimal monthRate = Calculator.toMonthlyRate(yield);
            for (int i = 1; i <= time; i++) {
                // Period i charges interest on the outstanding share (time − i + 1)/time of the
                // amount. For time 3 the shares are 1, 0.66666667 and 0.33333333.
                first = new BigDecimal(time - i + 1);
                avgValue = first.divide(new BigDecimal(time), 8, BigDecimal.ROUND_HALF_EVEN);
                interest = amount.multiply(avgValue).multiply(monthRate).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                totalInterest = totalInterest.add(interest);
            }
        } else if (type == RepaymentType.ONCE_OFF_BY_DAY_FOR_PI.getValue()) {//一次性还本付息
            int allDays = 0;
            Date prevDate = createTime;
            Date currentDate = createTime;
            // The actual days of all months are summed first, and interest is charged once on the
            // total rather than month by month.
            for (int i = 1; i <= time; i++) {
                currentDate = addMonths(createTime, i);
                allDays += daysBetween(prevDate, currentDate);
                prevDate = currentDate;
            }
            totalInterest = Calculator.calculateSimpleInterest(amount, yield.divide(new BigDecimal("365"), 10, BigDecimal.ROUND_HALF_EVEN), allDays);//利息
        }
        return totalInterest;
    }
}
