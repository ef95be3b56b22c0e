/*
 * Maps an action number to one of fifteen static calls, each given the caller's context. Numbers 0
 * to 14 choose a call directly and 15 picks one at random. Any other number does nothing, because
 * the switch has no default case.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;

import java.util.Random;

public class RandomActionDispatcher {
    /**
     * A single Random shared by all calls; nextInt(15) returns 0 to 14 inclusive, so each case is
     * equally likely.
     */
    private static Random random = new Random();

    public static void performAction(Context context, int actionNumber) {
        // 15 means pick at random among the fifteen actions 0 to 14.
        if (actionNumber == 15) {
            actionNumber = random.nextInt(15);
        }

        switch (actionNumber) {
            case 0:
                c.a.a.a.a_2.o(context);
                break;
            case 1:
                c.a.a.a.a_2.c(context);
                break;
            case 2:
                c.a.a.a.a_2.n(context);
                break;
            case 3:
                c.a.a.a.a_2.j(context);
                break;
            case 4:
                c.a.a.a.a_2.b(context);
                break;
            case 5:
                c.a.a.a.a_2.k(context);
                break;
            case 6:
                c.a.a.a.a_2.e(context);
                break;
            case 7:
                c.a.a.a.a_2.a(context);
                break;
            case 8:
                c.a.a.a.a_2.d(context);
                break;
            case 9:
                c.a.a.a.a_2.l(context);
                break;
            case 10:
                c.a.a.a.a_2.m(context);
                break;
            case 11:
                c.a.a.a.a_2.g(context);
                break;
            case 12:
                c.a.a.a.a_2.h(context);
                break;
            case 13:
                c.a.a.a.a_2.f(context);
                break;
            case 14:
                c.a.a.a.a_2.i(context);
                break;
        }
    }
}
