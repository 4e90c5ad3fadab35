/*
 * Fixes Rsp's type parameter to String and adds nothing else.
 */
package cn.renreria.api.entity;

public class StringRsp extends Rsp<String> {

}
