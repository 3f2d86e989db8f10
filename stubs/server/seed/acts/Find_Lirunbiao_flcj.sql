-- 利润表 → 运费 → 返利差价 (Fragment_Table_KuaiJi_FanLi): each salesman's rebates and price differences of his sold orders of the period (fmonth,
-- else startdate..enddate).
select json_group_array(json_object('yuangongid', ywyid, 'username', ifnull(u.username, o.yname), 'allmoney', printf('%.15g', m))) as data
    from (select ywyid, max(yname) as yname, total(ifnull(money_fanli, 0) + ifnull(money_chajia, 0)) as m from Db_XsOrder where comid = :comid
            and stateint not in ('5', '9', '10', '19', '26') and case when :fmonth <> '' then substr(createdate, 1, 7) = :fmonth
                else (:startdate = '' or substr(createdate, 1, 10) >= :startdate) and (:enddate = '' or substr(createdate, 1, 10) <= :enddate) end
        group by ywyid having m <> 0 order by ywyid) o left join Db_User u on '' || u.userid = o.ywyid
