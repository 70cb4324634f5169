/*
 * Fills the moduleRecordMovie group with eleven routes, five activities and six fragments. The
 * dialog fragments and the page fragments share the FRAGMENT type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welrolor.recordmovie.album.MovieAlbumActivity;
import com.welrolor.recordmovie.detail.MovieCommentDialogFragment;
import com.welrolor.recordmovie.detail.MovieDetailActivity;
import com.welrolor.recordmovie.detail.MovieEpisodeDialogFragment;
import com.welrolor.recordmovie.detail.MovieInfoDialogFragment;
import com.welrolor.recordmovie.detail.MovieProviderDialogFragment;
import com.welrolor.recordmovie.index.CardListAct;
import com.welrolor.recordmovie.index.RecordMovieFragment;
import com.welrolor.recordmovie.rank.MovieRankActivity;
import com.welrolor.recordmovie.rank.MovieRankFragment;
import com.welrolor.recordmovie.search.MovieSearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call creates new parameter maps, so no map is shared between calls or between routes.
 */
public class ARouter$$Group$$moduleRecordMovie implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter map, so the route records no named parameters.
    atlas.put("/moduleRecordMovie/CardListAct", RouteMeta.build(RouteType.ACTIVITY, CardListAct.class, "/modulerecordmovie/cardlistact", "modulerecordmovie", null, -1, Integer.MIN_VALUE));
    // specialId and specialTitle share one type code, and style has a different one.
    atlas.put("/moduleRecordMovie/MovieAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, MovieAlbumActivity.class, "/modulerecordmovie/moviealbumactivity", "modulerecordmovie", new HashMap<String, Integer>() {{put("specialId", 8); put("specialTitle", 8); put("style", 3); }}, -1, Integer.MIN_VALUE));
    // The id parameter carries the same code here, on MovieDetailActivity and on
    // MovieRankFragment.
    atlas.put("/moduleRecordMovie/MovieCommentDialogFragment", RouteMeta.build(RouteType.FRAGMENT, MovieCommentDialogFragment.class, "/modulerecordmovie/moviecommentdialogfragment", "modulerecordmovie", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleRecordMovie/MovieDetailActivity", RouteMeta.build(RouteType.ACTIVITY, MovieDetailActivity.class, "/modulerecordmovie/moviedetailactivity", "modulerecordmovie", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    // videoBeans and currentMovie differ in code; detailBean in the next route has the same code
    // as videoBeans.
    atlas.put("/moduleRecordMovie/MovieEpisodeDialogFragment", RouteMeta.build(RouteType.FRAGMENT, MovieEpisodeDialogFragment.class, "/modulerecordmovie/movieepisodedialogfragment", "modulerecordmovie", new HashMap<String, Integer>() {{put("videoBeans", 11); put("currentMovie", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moduleRecordMovie/MovieInfoDialogFragment", RouteMeta.build(RouteType.FRAGMENT, MovieInfoDialogFragment.class, "/modulerecordmovie/movieinfodialogfragment", "modulerecordmovie", new HashMap<String, Integer>() {{put("detailBean", 11); }}, -1, Integer.MIN_VALUE));
    // MovieProviderDialogFragment, unlike the other dialogs here, takes no parameters.
    atlas.put("/moduleRecordMovie/MovieProviderDialogFragment", RouteMeta.build(RouteType.FRAGMENT, MovieProviderDialogFragment.class, "/modulerecordmovie/movieproviderdialogfragment", "modulerecordmovie", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleRecordMovie/MovieRankActivity", RouteMeta.build(RouteType.ACTIVITY, MovieRankActivity.class, "/modulerecordmovie/movierankactivity", "modulerecordmovie", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleRecordMovie/MovieRankFragment", RouteMeta.build(RouteType.FRAGMENT, MovieRankFragment.class, "/modulerecordmovie/movierankfragment", "modulerecordmovie", new HashMap<String, Integer>() {{put("id", 8); }}, -1, Integer.MIN_VALUE));
    // type, year and sort share one code, so year is recorded as the same kind of value as the
    // other two.
    atlas.put("/moduleRecordMovie/MovieSearchActivity", RouteMeta.build(RouteType.ACTIVITY, MovieSearchActivity.class, "/modulerecordmovie/moviesearchactivity", "modulerecordmovie", new HashMap<String, Integer>() {{put("type", 8); put("year", 8); put("sort", 8); }}, -1, Integer.MIN_VALUE));
    // The last fragment route, again with no parameters; -1 and Integer.MIN_VALUE fill the
    // priority and extra slots as in every entry.
    atlas.put("/moduleRecordMovie/RecordMovieFragment", RouteMeta.build(RouteType.FRAGMENT, RecordMovieFragment.class, "/modulerecordmovie/recordmoviefragment", "modulerecordmovie", null, -1, Integer.MIN_VALUE));
  }
}
