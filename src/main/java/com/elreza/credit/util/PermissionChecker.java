/*
 * Role checks for the logged-in user. The block methods show a Toast when the role applies and
 * return true so the caller can stop the action.
 */
package com.elreza.credit.util;

import android.content.Context;
import android.widget.Toast;

import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.bean.User;

public class PermissionChecker {
    public static boolean isAdmin(){
        try{
            User user = LoginTask.getLoggedInUser();
            // Any failure, such as no logged-in user, is caught and counts as not an admin.
            int isAdmin = user.getUser_info().getIs_admin();
            if(isAdmin==1){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public static boolean blockAdmin(Context context){
        boolean isAdmin = isAdmin();
        if(isAdmin){
            Toast.makeText(context, "超级用户无法使用该功能！",
                    Toast.LENGTH_SHORT).show();
        }
        return isAdmin;
    }

    // A team id of -98 marks a supervisor within the project.
    public static boolean isSupervisor(int projectId, int userId){
        try{
            ProInfo pro = AAApplication.getProInfo(projectId);

            // The user is looked up in the cached ProInfo for this user and project; a missing
            // staff list or user throws, which yields false.
            Renyuan.UserComplemented u = pro.getRenyuan().getUserMap().get(userId);
            if(-98 == u.getTeam_id()){
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public static boolean blockSupervisor(Context context, int projectId, int userId){
        boolean isSupervisor = isSupervisor(projectId, userId);
        if(isSupervisor){
            Toast.makeText(context, "监视员无法使用该功能！",
                    Toast.LENGTH_SHORT).show();
        } else if(projectId == -1){
            Toast.makeText(context, "没有默认项目或未选择项目！",
                    Toast.LENGTH_SHORT).show();
        }
        return isSupervisor;
    }


}
