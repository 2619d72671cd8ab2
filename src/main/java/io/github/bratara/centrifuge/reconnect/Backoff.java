/*
 * Computes growing reconnect delays: each duration() call multiplies the base delay by factor
 * raised to the current attempt count, then increments that count, optionally shifts the result by
 * a random jitter, and caps it at max. reset() restarts the sequence at the base delay, and the
 * setters return this so they can be chained.
 */
package io.github.bratara.centrifuge.reconnect;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Backoff {
    private long ms;
    private long max;
    private int factor;
    private double jitter;
    private int attempts;

    public Backoff() {
        this.ms = 1000;
        this.max = 20000;
        this.factor = 2;
    }

    public long duration(){
        BigInteger biMs = BigInteger.valueOf(ms);
        // BigInteger keeps large powers from overflowing; with defaults the calls give 1000, 2000,
        // 4000, 8000, 16000, then 32000 capped to 20000.
        biMs = biMs.multiply(BigInteger.valueOf(factor).pow(attempts++));
        if (jitter != 0){
            double rand = Math.random();
            int deviation = (int) Math.floor(rand * 10);
            BigInteger bigDiviation = BigDecimal.valueOf(rand).multiply(BigDecimal.valueOf(jitter)).multiply(new BigDecimal(biMs)).toBigInteger();
            // The parity of the first decimal digit of rand decides whether the deviation,
            // rand*jitter*delay, is subtracted or added.
            int fix1 = deviation & 1;
            if (fix1 == 0 ){
                biMs = biMs.subtract(bigDiviation);
            } else {
                biMs = biMs.add(bigDiviation);
            }
        }
        // The cap applies only from above.
        return biMs.min(BigInteger.valueOf(max)).longValue();
    }

    public void reset(){
        attempts = 0;
    }

    public Backoff setMin(long ms) {
        this.ms = ms;
        return this;
    }

    public Backoff setMax(long max) {
        this.max = max;
        return this;
    }

    public Backoff setFactor(int factor) {
        this.factor = factor;
        return this;
    }

    public Backoff setJitter(double jitter) {
        this.jitter = jitter;
        return this;
    }

    public int getAttempts() {
        return this.attempts;
    }
}
