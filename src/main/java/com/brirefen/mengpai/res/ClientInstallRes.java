/*
 * Install-report response bean holding one ResultVORes; StatisticSend reads its result code and
 * treats "200" as a successful install report.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ResultVORes;

public class ClientInstallRes {

	private ResultVORes resultVO;

	public ResultVORes getResultVO() {
		return resultVO;
	}

	public void setResultVO(ResultVORes resultVO) {
		this.resultVO = resultVO;
	}

	@Override
	public String toString() {
		return "ClientInstallRes [resultVO=" + resultVO + "]";
	}

}
