/*
 * Binds LocalWeather records to a list in which each row is a single text view. convert builds two
 * lines of text: the localized country label with the country and city names joined by a slash,
 * then the localized weather label with the weather name.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.LocalWeather;

import java.util.List;

public class CityAdapter extends BaseTurboAdapter<LocalWeather, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public CityAdapter(Context context, List<LocalWeather> data) {
        super(context, data);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(inflateItemView(R.layout.list_city_item, parent));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // One view type, so each row is a CityHolder.
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, LocalWeather localWeather) {
        if (holder instanceof CityHolder) {
            String country = UIUtils.getString(R.string.fragment_sign_in_country);
            String countryName = localWeather.getCountryName();
            String weather = UIUtils.getString(R.string.setting_weather);
            String weatherThere = localWeather.getWeatherName();
            CityHolder viewHolder = (CityHolder) holder;
            // The fields are joined by string concatenation, so a null country, city or weather
            // name shows as the text null. For example, country name A, city B and weather C give
            // "<country label> : A/B" followed by a line break and then "<weather label> : C".
            viewHolder.tvCityName.setText(country + " : " + countryName + "/" + localWeather.getCityName() + " \n" + weather + " : " + weatherThere);
        }
    }

    class CityHolder extends BaseViewHolder {
        TextView tvCityName;

        public CityHolder(View v) {
            super(v);
            tvCityName = (TextView) findViewById(R.id.tv_list_city_name);
        }
    }
}
