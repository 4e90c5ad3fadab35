/*
 * Generic Result reply that carries one typed payload.
 */
package cn.renreria.control.entity;

import cn.renreria.api.Result;

public class ResultData<T> extends Result {
	public T data;

	public ResultData() {}

	public ResultData(T data) {
		this.data = data;
	}

	public ResultData(T data, int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
		this.data = data;
	}

	public ResultData(T data, Result result) {
		// Copies errorCode and errorMessage out of result. A null result throws
		// NullPointerException here.
		this(data, result.errorCode, result.errorMessage);
	}

	@Override
	public String toString() {
		return "ResultData{" + "data=" + data + "} " + super.toString();
	}
}
