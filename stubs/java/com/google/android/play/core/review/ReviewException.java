// Stand-in for the Play In-App Review API (ReviewException).
package com.google.android.play.core.review;

public class ReviewException extends Exception {
}
