/*
 * Callback for a task that reports progress, then fails or succeeds, and then completes. Three
 * abstract adapters fix the report type to Void and supply empty bodies, so a subclass writes only
 * the methods it needs.
 */
package com.quanotra.core.utils;

public interface TaskCallBack<Report, Result> {
	public void onReport(Report result);
	public void onFail(Throwable t);
	public void onSuccess(Result result);
	public void onComplete(Result result);
	
	/**
	 * Leaves onFail and onSuccess to the subclass.
	 */
	public abstract class SimpleTaskCallback<Result> implements TaskCallBack<Void, Result>{
		@Override
		public void onReport(Void result) {
		}
		@Override
		public void onComplete(Result result) {
			
		}
	}
	
	/**
	 * Leaves only onComplete to the subclass.
	 */
	public abstract class SimpleTaskCallbackWithoutKnowingState<Result> implements TaskCallBack<Void,Result>{
		@Override
		public void onReport(Void result) {
		}

		@Override
		public void onFail(Throwable t) {
		}

		@Override
		public void onSuccess(Result result) {
		}
	}
	
	/**
	 * Leaves only onSuccess to the subclass.
	 */
	public abstract class SimplestTaskCallback<Result> implements TaskCallBack<Void,Result>{
		@Override
		public void onReport(Void result) {
		}

		@Override
		public void onFail(Throwable t) {
		}

		@Override
		public void onComplete(Result result) {
		}
	}
}
