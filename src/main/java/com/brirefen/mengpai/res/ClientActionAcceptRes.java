/*
 * Response bean for a reported user action, holding one ResultVORes that StatisticSend parses from
 * the server reply with Gson and only logs.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ResultVORes;

/**
 * 客户端发送用户操作信息之后，返回的消息结果bean
 *
 */
public class ClientActionAcceptRes {
	
	private ResultVORes resultVO;

	public ResultVORes getResultVO() {
		return resultVO;
	}

	public void setResultVO(ResultVORes resultVO) {
		this.resultVO = resultVO;
	}

	@Override
	public String toString() {
		return "ClientActionAcceptRes [resultVO=" + resultVO + "]";
	}

}
