/*
 * Turns an HTTP response body into a T by streaming its characters through a JsonReader into the
 * Gson type adapter chosen by the factory.
 */
package app.gson.converter;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

//具体转换器执行类
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
//  gson转换类
  private final Gson gson;
//  类型适配器
  private final TypeAdapter<T> adapter;

//  构造gson转换类和类型适配器
  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
//    字符流
    Reader reader = value.charStream();
//    创建json读取对象
    JsonReader jsonReader = gson.newJsonReader(reader);
    try {
//      导出对象
      T result = adapter.read(jsonReader);
      return result;
    } finally {
      // Runs whether reading succeeds or throws, so the body is closed once per convert call.
      value.close();
    }
  }
}
