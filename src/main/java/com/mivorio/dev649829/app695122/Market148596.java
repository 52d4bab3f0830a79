package com.mivorio.dev649829.app695122;

import android.content.Context;
import android.widget.Toast;

public class Market148596 {
    
    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        final String openUrl = appContext.getResources().getString(R.string.Market148596_sublink);
        
        if (DeviceCapabilities.isAmazonDevice()) {
            final String amazonId = DeviceCapabilities.extractAmazonId(openUrl);
            // An empty ID gives a toast instead of opening anything.
            if (amazonId.length() > 0) {
                DeviceCapabilities.openLink(context, "amzn://apps/" + amazonId, "http://www.amazon.com/gp/mas/dl/" + amazonId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (DeviceCapabilities.usesAlternateMarket()) {
            String inputUrl = DeviceCapabilities.getAlternateMarketUrl(context, openUrl);
            if (inputUrl != null) {
                // A null or empty alternate URL means nothing is opened and no message is shown.
                if (!inputUrl.equals("")) {
                    DeviceCapabilities.openLink(context, inputUrl, inputUrl);
                }
            }
        } else {
            DeviceCapabilities.openLink(context, "market://"+openUrl,
                    (openUrl.startsWith("details?") || openUrl.startsWith("developer?")) ? "http://play.google.com/store/apps/" + openUrl
                            : openUrl.startsWith("dev?") ? "https://play.google.com/store/apps/" + openUrl
                            : "http://play.google.com/store/" + openUrl);
        }
    }
}
