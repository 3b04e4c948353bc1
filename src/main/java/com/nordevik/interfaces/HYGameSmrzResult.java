package com.nordevik.interfaces;

// The real-name page's answer: onSuccess when the check passed, else onFailed.
public interface HYGameSmrzResult extends HYGameCommonResult {
}
