/*
 * Response with a boolean success flag that isSuccess returns directly; unset, it is false.
 */
package hik.business.ga.common.bean;

public class BaseResponseBeanV2 {


    public boolean success;
    public String msg;

    public boolean isSuccess() {
        return success;
    }

}
