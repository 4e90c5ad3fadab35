/*
 * Embedded NanoHTTPD server on port 9090 that turns every request into a parameter map, passes it
 * to ProxyUtils.accessRequest, and returns the resulting string as a plain-text reply.
 * Construction runs init, which sets up logging, the database and the booking service. init starts
 * the shop, print-list and upload work only when the shop is already initialized.
 */
package cn.renreria.servlet;

import android.util.Log;
import fi.iki.elonen.NanoHTTPD;
import cn.renreria.control.ApiControl;
import cn.renreria.control.BookControl;
import cn.renreria.control.PrintControl;
import cn.renreria.control.ShopControl;
import cn.renreria.dao.db.DbCreator;
import cn.renreria.dao.db.DbQuery;
import cn.renreria.manager.DeleteDataManager;
import cn.renreria.manager.StatementDateManager;
import cn.renreria.manager.WakeUpManager;
import cn.renreria.util.ConfigUtils;
import cn.renreria.util.FactoryUtils;
import cn.renreria.util.LogUtils;

import java.util.Map;

public class HTTPServer extends NanoHTTPD
{
	public static void main(String[] args)
	{
		ServerRunner.run(HTTPServer.class);
	}

	public HTTPServer()
	{
		super(9090);

		// init runs inside the constructor, so ServerRunner's newInstance finishes all setup
		// before the server starts listening.
		init();
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		// sessionToMap returns null when a POST or PUT body can't be parsed, and accessRequest
		// then replies with its empty-parameters message.
		Map<String, String> params = ProxyUtils.sessionToMap(session);
		LogUtils.d("params:" + params, true);
		String rsp = ProxyUtils.accessRequest(params);
		LogUtils.d("rsp:" + rsp, true);
		// The HTTP status is always OK; failures are reported only through errorCode inside the
		// body.
		return newFixedLengthResponse(Response.Status.OK, "text/plain", rsp);
	}

	public void init()
	{
		ApiControl apiControl = FactoryUtils.getImpl(ApiControl.class);
		ShopControl shopControl = FactoryUtils.getImpl(ShopControl.class);
		PrintControl printControl = FactoryUtils.getImpl(PrintControl.class);
		String logDir = ConfigUtils.getLogDirPath();
		// Logging is initialized before the database and services so their setup can log.
		LogUtils.init(logDir, Log.DEBUG);

		// 初始化DB
		DbCreator.init();
		DbQuery.init();
		// 过期的桌台预订由订台服务每分钟清理
		FactoryUtils.getImpl(BookControl.class).startService(null);
		// 更新本地缓存数据
		if (shopControl.isInit())
		{
			// These cache updates and background managers start only when the shop is initialized;
			// otherwise only the database and booking service are running.
			shopControl.updateShop();
			printControl.updatePrintList();
			apiControl.startDataUpload();
			WakeUpManager.getInstance().start();// 手动唤醒线程
			StatementDateManager.getInstance().start();// 更新账期时间
			DeleteDataManager.getInstance().start();// 检查删除本地数据库
		}
	}
}
